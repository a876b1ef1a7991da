/*
 * Reacts to a layout-state result by taking its Pix image and passing it to the activity's OCR
 * engine. The page layout kind and the language are fixed at construction, and the layout kind
 * decides which engine call runs.
 */
package app.scanner.tasks;

import androidx.lifecycle.Observer;

import app.glide.ocr.analysis.layout.LayoutState;
import app.glide.scan.ocr.layout.ScannerContract.PageLayout;
import com.dalrerio.scanner.App;
import com.dalrerio.scanner.activities.TextScannerActivity;
import com.googlecode.leptonica.android.Pix;

public final class LayoutResultObserver implements Observer {
    public final TextScannerActivity activity;
    public final PageLayout layoutKind;
    public final String language;

    public LayoutResultObserver(PageLayout layoutKind, TextScannerActivity activity, String language) {
        this.layoutKind = layoutKind;
        this.activity = activity;
        this.language = language;
    }

    @Override
    public final void onChanged(Object state) {
        Pix pix;
        // Ready and Done both carry a pix and are handled the same way; any other result type
        // throws IllegalStateException, and so does a null value, because instanceof is false for
        // null.
        LayoutState.Result result = (LayoutState.Result) state;
        if (result instanceof LayoutState.Result.Ready) {
            pix = ((LayoutState.Result.Ready) result).pix;
        } else if (result instanceof LayoutState.Result.Done) {
            pix = ((LayoutState.Result.Done) result).pix;
        } else {
            throw new IllegalStateException();
        }
        // Ordinal 0 logs "Ocr" and runs simple-layout OCR, 1 starts layout analysis, others do
        // nothing. Reordering PageLayout constants changes the path taken.
        int ordinal = layoutKind.ordinal();
        if (ordinal == 0) {
            App.Companion.getComponent().getTracker().logEvent("Ocr");
            // The simple-layout call takes the activity as well as the pix and language, unlike
            // the layout-analysis call below.
            this.activity.getOcrEngine().startOCRForSimpleLayout(this.activity, pix, language);
        } else if (ordinal == 1) {
            this.activity.getOcrEngine().startLayoutAnalysis(pix, language);
        }
    }
}

/*
 * Click handler that switches the OCR language dialog to the SIMPLE page layout. It records the
 * choice, flips the title to its second child and swaps the illustration image. It tints the
 * page-layout image with the shared filter and clears it from the column-layout image.
 */
package app.ocr;

import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.smart.ocr.text.scanner.R;

import app.glide.scan.ocr.layout.ScannerContract;

public final class SimpleLayoutClickListener implements View.OnClickListener {
    public final OcrLanguageDialog dialog;
    public final ViewFlipper titleViewFlipper;
    public final ImageSwitcher fairy;

    public final ImageView pageLayout;

    public final PorterDuffColorFilter colorFilter;

    public final ImageView columnLayout;

    public SimpleLayoutClickListener(OcrLanguageDialog dialog, ViewFlipper titleViewFlipper, ImageSwitcher fairy, ImageView pageLayout, PorterDuffColorFilter colorFilter, ImageView columnLayout) {
        super();
        this.dialog = dialog;
        this.titleViewFlipper = titleViewFlipper;
        this.fairy = fairy;
        this.pageLayout = pageLayout;
        this.colorFilter = colorFilter;
        this.columnLayout = columnLayout;
    }

    @Override
    public final void onClick(View view) {
        // Skips all work when SIMPLE is already selected. A null selectedLayout counts as
        // unselected, so the first click always applies.
        if (dialog.selectedLayout != ScannerContract.PageLayout.SIMPLE) {
            // The apply button's listener reads this field and falls back to SIMPLE only while it
            // is still null.
            dialog.selectedLayout = ScannerContract.PageLayout.SIMPLE;
            // Child index 1 goes with the simple layout, while the complex handler shows child 2.
            titleViewFlipper.setDisplayedChild(1);
            fairy.setImageResource(R.drawable.ocr_looks_right);
            // Only one of the two layout images carries the filter at a time, which marks the
            // current selection.
            pageLayout.setColorFilter(colorFilter);
            columnLayout.clearColorFilter();
        }

    }
}

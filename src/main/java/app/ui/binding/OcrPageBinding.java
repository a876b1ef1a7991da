/*
 * Holds the root layout, OK button and OCR image view of a page screen. The bottom actions layout
 * passed to the constructor is not kept.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renard.ocr.documents.creation.ocr.OCRImageView;

public final class OcrPageBinding {
    public final RelativeLayout root;
    public final Button cmdOk;
    public final OCRImageView ocrImageView;

    public OcrPageBinding(RelativeLayout root, LinearLayout bottomActions,
                          Button cmdOk, OCRImageView ocrImageView) {
        this.root = root;
        this.cmdOk = cmdOk;
        this.ocrImageView = ocrImageView;
    }
}

/*
 * Click handler that switches the OCR language dialog to the COMPLEX page layout. It swaps the
 * illustration image, flips the title to its third child, and tints the column-layout image with
 * the shared filter. It clears the filter from the page-layout image and then records the choice
 * on the dialog. The simple-layout handler applies the opposite highlight to the same views.
 */
package app.ocr;

import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.smart.ocr.text.scanner.R;

import app.glide.scan.ocr.layout.ScannerContract;

public final class ComplexLayoutClickListener implements View.OnClickListener {
    public final OcrLanguageDialog dialog;
    public final ImageSwitcher fairy;

    public final ViewFlipper titleViewFlipper;

    public final ImageView columnLayout;

    /**
     * Shared tint that marks whichever layout image is currently selected; the other image has its
     * filter cleared.
     */
    public final PorterDuffColorFilter colorFilter;

    public final ImageView pageLayout;

    public ComplexLayoutClickListener(OcrLanguageDialog dialog, ImageSwitcher fairy, ViewFlipper titleViewFlipper, ImageView columnLayout, PorterDuffColorFilter colorFilter, ImageView pageLayout) {
        super();
        this.dialog = dialog;
        this.fairy = fairy;
        this.titleViewFlipper = titleViewFlipper;
        this.columnLayout = columnLayout;
        this.colorFilter = colorFilter;
        this.pageLayout = pageLayout;
    }

    @Override
    public final void onClick(View view) {
        // Acts only when the mode actually changes, so a repeat click does nothing. A null
        // selectedLayout also differs from COMPLEX, so the first click always applies.
        if (dialog.selectedLayout != ScannerContract.PageLayout.COMPLEX) {
            fairy.setImageResource(R.drawable.ocr_looks_left);
            // Child index 2 of the title flipper goes with the complex layout, while the simple
            // handler shows child 1.
            titleViewFlipper.setDisplayedChild(2);
            columnLayout.setColorFilter(colorFilter);
            pageLayout.clearColorFilter();
            // The choice is stored after the views are updated, and the apply button's listener
            // reads it from this field.
            dialog.selectedLayout = ScannerContract.PageLayout.COMPLEX;
        }

    }
}

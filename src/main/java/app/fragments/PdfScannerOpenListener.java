/*
 * Scanner-screen click handler that logs the event and starts PdfScannerActivity. If the PDF guide
 * flag is still set in the preference store, it turns the flag off and stops the animation on the
 * guide icon.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalrerio.scanner.activities.PdfScannerActivity;
import com.smart.ocr.text.scanner.R;

import app.image.tools.UiEventLogger;
import lib.app.commons.extensions.UiUtils;

public final class PdfScannerOpenListener implements View.OnClickListener {
    public final ScannerFragment host;

    public PdfScannerOpenListener(ScannerFragment scannerFragment) {
        this.host = scannerFragment;
    }

    @Override
    public final void onClick(View view) {
        ScannerFragment fragment = this.host;
        UiEventLogger.logUiEvent("scanner_act_pdf_scanner", "click");
        fragment.startActivity(new Intent(fragment.requireContext(), PdfScannerActivity.class));
        // The flag defaults to false, so this cleanup runs only while a stored true is present;
        // after the first such click, later clicks skip it.
        Context context = fragment.requireContext();
        // Stop the guide animation once the PDF scanner has been opened
        if (UiUtils.getPreferenceStore(context).prefs.getBoolean("is_show_pdf_guide", false)) {
            Context storeContext = fragment.requireContext();
            // Clearing the flag before stopping the animation means later clicks go straight past
            // this branch.
            UiUtils.getPreferenceStore(storeContext).prefs.edit().putBoolean("is_show_pdf_guide", false).apply();
            ((AppCompatImageView) fragment.findCachedView(R.id.imgv_pdf_scanner)).clearAnimation();
        }
    }
}

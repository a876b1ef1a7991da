/*
 * Dialog button handler that reports the chosen page layout and language to the dialog's listener.
 * If no layout was picked, it uses SIMPLE.
 */
package app.ocr;

import android.content.DialogInterface;

import app.glide.scan.ocr.layout.ScannerContract;

public final class ApplyLayoutClickListener implements DialogInterface.OnClickListener {
    public final OcrLanguageDialog dialog;

    public ApplyLayoutClickListener(OcrLanguageDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The default is written back into the dialog, so its state matches what gets reported.
        if (dialog.selectedLayout == null) {
            dialog.selectedLayout = ScannerContract.PageLayout.SIMPLE;
        }

        dialog.listener.onLayoutSelected(dialog.selectedLayout, dialog.language);
    }
}

/*
 * Positive-button handler for the image preview. It dismisses the stored dialog and then runs the
 * preview's callback, reading the dialog field at click time.
 */
package app.ocr;

import android.content.DialogInterface;

public final class ImagePreviewDismissListener implements DialogInterface.OnClickListener {
    public final ImagePreviewDialog previewDialog;

    public ImagePreviewDismissListener(ImagePreviewDialog previewDialog) {
        super();
        this.previewDialog = previewDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        previewDialog.dialog.dismiss();
        previewDialog.callback.invoke();
    }
}

package app.ocr;

import android.content.DialogInterface;

public final class ImagePreviewDismissListener implements DialogInterface.OnClickListener {
    public final app.ocr.ImagePreviewDialog binding;

    public ImagePreviewDismissListener(app.ocr.ImagePreviewDialog binding) {
        super();
        this.binding = binding;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Calls dismiss on the dialog first, so the callback always runs after the dismissal.
        ImagePreviewDialog previewDialog = this.binding;
        previewDialog.dialog.dismiss();
        previewDialog.callback.invoke();
    }
}

package app.ocr;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final OcrLanguageDialog dialog;

    public DialogCancelListener(OcrLanguageDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancelling the dialog with the back key or an outside touch reports onCancelled.
        // CancelClickListener reports the same call.
        dialog.listener.onCancelled();
    }
}

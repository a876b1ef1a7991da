package app.ocr;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final OcrLanguageDialog dialog;

    public CancelClickListener(OcrLanguageDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Reports onCancelled, which is the same outcome as cancelling the dialog through
        // DialogCancelListener.
        dialog.listener.onCancelled();
    }
}

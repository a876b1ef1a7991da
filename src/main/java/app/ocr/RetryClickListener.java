package app.ocr;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final app.ocr.OcrLanguageDialog binding;

    public RetryClickListener(app.ocr.OcrLanguageDialog binding) {
        super();
        this.binding = binding;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        OcrLanguageDialog dialog = this.binding;
        // Reports onCancelled, which is the same outcome as cancelling the dialog through
        // PreviewCancelListener.
        dialog.listener.onCancelled();
    }
}

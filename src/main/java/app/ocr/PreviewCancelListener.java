package app.ocr;

import android.content.DialogInterface;

public final class PreviewCancelListener implements DialogInterface.OnCancelListener {
    public final app.ocr.OcrLanguageDialog binding;

    public PreviewCancelListener(app.ocr.OcrLanguageDialog binding) {
        super();
        this.binding = binding;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        OcrLanguageDialog dialog = this.binding;
        // Cancelling the dialog with the back key or an outside touch reports onCancelled.
        // RetryClickListener reports the same call.
        dialog.listener.onCancelled();
    }
}

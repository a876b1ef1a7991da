/*
 * Click listener for the QR result screen: it takes the current edit_qr_text contents as a string
 * and queues printing of that string on TaskRunner.
 */
package app.scanner.tasks;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrerio.scanner.activities.QRCodeResultActivity;
import com.smart.ocr.text.scanner.R;

import app.common.concurrent.TaskRunner;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hands the current QR text to a PrintResultAction run by TaskRunner. The text is read at click
 * time, before the task starts.
 */
public final class QRCodePrintClickListener implements View.OnClickListener {
    public final QRCodeResultActivity activity;

    public QRCodePrintClickListener(QRCodeResultActivity qRCodeResultActivity) {
        this.activity = qRCodeResultActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        QRCodeResultActivity activity = this.activity;
        // Fails right away if activity is null, before the view lookup.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // String.valueOf turns a null Editable into the text "null" instead of throwing, so
        // PrintResultAction always receives a non-null string.
        TaskRunner.execute(new PrintResultAction(activity, String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.edit_qr_text)).getText())));
    }
}

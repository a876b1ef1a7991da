/*
 * Passes the current contents of the QR text box, including any edits, to
 * TranslateHelper.translate on every click, with the activity as the context.
 */
package app.scanner.tasks;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.ocr.translate.TranslateHelper;

import com.dalrerio.scanner.activities.QRCodeResultActivity;
import com.smart.ocr.text.scanner.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sends the QR text field to a new TranslateHelper on each click. There is no empty check here,
 * unlike the text-to-PDF translate listener.
 */
public final class QRCodeTranslateClickListener implements View.OnClickListener {
    public final QRCodeResultActivity activity;

    public QRCodeTranslateClickListener(QRCodeResultActivity qRCodeResultActivity) {
        this.activity = qRCodeResultActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        QRCodeResultActivity activity = this.activity;
        // Throws a NullPointerException naming this$0 if the listener was built with a null
        // activity.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The box is read at click time, so each translation uses the text as it stands then.
        new TranslateHelper().translate(activity, String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.edit_qr_text)).getText()));
    }
}

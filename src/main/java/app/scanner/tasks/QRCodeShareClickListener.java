/*
 * Shares the QR result text as plain text through the system chooser, with an empty subject. There
 * is no empty-text check, so an empty field is still sent.
 */
package app.scanner.tasks;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrerio.scanner.activities.QRCodeResultActivity;
import com.smart.ocr.text.scanner.R;

import kotlin.jvm.internal.Intrinsics;

public final class QRCodeShareClickListener implements View.OnClickListener {
    public final QRCodeResultActivity activity;

    public QRCodeShareClickListener(QRCodeResultActivity qRCodeResultActivity) {
        this.activity = qRCodeResultActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        QRCodeResultActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.SUBJECT", "");
        // String.valueOf turns a null field value into the text null.
        intent.putExtra("android.intent.extra.TEXT", String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.edit_qr_text)).getText()));
        intent.setType("text/plain");
        // createChooser shows the list of share targets on every click, titled with the share_via
        // string.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }
}

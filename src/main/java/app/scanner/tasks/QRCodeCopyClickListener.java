/*
 * Copies the text currently in the QR result edit field to the clipboard through UiUtils.copyText.
 */
package app.scanner.tasks;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrerio.scanner.activities.QRCodeResultActivity;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class QRCodeCopyClickListener implements View.OnClickListener {
    public final QRCodeResultActivity activity;

    public QRCodeCopyClickListener(QRCodeResultActivity qRCodeResultActivity) {
        this.activity = qRCodeResultActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        QRCodeResultActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // String.valueOf turns a null Editable into the four-letter text null, so that word would
        // be copied rather than the call failing.
        UiUtils.copyText(activity, String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.edit_qr_text)).getText()));
    }
}

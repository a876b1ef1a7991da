package app.scanner.tasks;

import android.view.View;

import app.common.ui.UiUtils;
import app.image.tools.ScanEntry;

import com.dalrerio.scanner.activities.QRCodeResultActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes the scan's text and this app's package name to UiUtils.openStore.
 */
public final class QRCodeRateClickListener implements View.OnClickListener {
    public final QRCodeResultActivity activity;

    public QRCodeRateClickListener(QRCodeResultActivity qRCodeResultActivity) {
        this.activity = qRCodeResultActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        QRCodeResultActivity this$0 = this.activity;
        int requestCode = QRCodeResultActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ScanEntry scanEntry = this$0.entry;
        if (scanEntry != null) {
            UiUtils.openStore(this$0, scanEntry.text, "com.smart.ocr.text.scanner");
        } else {
            // entry must be set before a click; otherwise this throws and nothing is opened.
            Intrinsics.throwUninitializedPropertyAccessException("entry");
            throw null;
        }
    }
}

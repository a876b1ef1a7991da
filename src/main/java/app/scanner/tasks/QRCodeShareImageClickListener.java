/*
 * Reads the activity's entry on every click, so the file shared is the one for the entry current
 * at that moment. A missing entry is reported the way a Kotlin lateinit property is, through the
 * uninitialized-property exception.
 */
package app.scanner.tasks;

import android.view.View;

import lib.app.commons.extensions.UiUtils;
import app.image.tools.ScanEntry;

import com.dalrerio.scanner.activities.QRCodeResultActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shares the scan's picture file through UiUtils.shareFile, with this app's package name.
 */
public final class QRCodeShareImageClickListener implements View.OnClickListener {
    public final QRCodeResultActivity activity;

    public QRCodeShareImageClickListener(QRCodeResultActivity qRCodeResultActivity) {
        this.activity = qRCodeResultActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        QRCodeResultActivity activity = this.activity;
        // Fails right away if activity is null, before entry is read.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ScanEntry scanEntry = activity.entry;
        if (scanEntry != null) {
            UiUtils.shareFile(activity, scanEntry.path, "com.smart.ocr.text.scanner");
        } else {
            // entry must be set before a click; otherwise this throws and nothing is opened.
            Intrinsics.throwUninitializedPropertyAccessException("entry");
            // Never reached, since the call above always throws; the throw tells the compiler this
            // branch does not continue.
            throw null;
        }
    }
}

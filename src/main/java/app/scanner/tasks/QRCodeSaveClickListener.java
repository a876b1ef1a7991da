package app.scanner.tasks;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.common.concurrent.TaskRunner;
import app.image.tools.ScanEntry;

import com.dalrerio.scanner.activities.QRCodeResultActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Saves the scanned QR picture. With storage permission it saves directly; otherwise it requests
 * the permission with an action that carries the same picture path.
 */
public final class QRCodeSaveClickListener implements View.OnClickListener {
    public final QRCodeResultActivity activity;

    public QRCodeSaveClickListener(QRCodeResultActivity qRCodeResultActivity) {
        this.activity = qRCodeResultActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        QRCodeResultActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ScanEntry scanEntry = this$0.entry;
        if (scanEntry != null) {
            String text = scanEntry.path;
            if (TaskRunner.hasStoragePermission()) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new QrRealSaveTask(this$0, text, null));
            } else {
                this$0.requestPermission(2, new QrResultPermissionAction(this$0, text));
            }
        } else {
            // entry is a late-initialised property. A click while it is unset throws instead of
            // saving.
            Intrinsics.throwUninitializedPropertyAccessException("entry");
            throw null;
        }
    }
}

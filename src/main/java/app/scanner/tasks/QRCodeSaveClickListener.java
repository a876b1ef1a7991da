/*
 * Both paths use the picture path read from the activity's scan entry at click time. The save
 * coroutine runs in the activity's lifecycle scope and is cancelled along with it.
 */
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
        QRCodeResultActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ScanEntry scanEntry = activity.entry;
        // The entry must be set before any click; otherwise UninitializedPropertyAccessException
        // is thrown.
        if (scanEntry != null) {
            String imagePath = scanEntry.path;
            // Permission is checked on every click, so once it has been granted, later clicks go
            // straight to QrRealSaveTask.
            if (TaskRunner.hasStoragePermission()) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new QrRealSaveTask(activity, imagePath, null));
            } else {
                // The action receives the path string rather than the entry, so it saves the
                // picture chosen at this click.
                activity.requestPermission(2, new QrResultPermissionAction(activity, imagePath));
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("entry");
            throw null;
        }
    }
}

/*
 * Receives the outcome of a storage permission request on the scanner result screen. When
 * permission is granted, it launches a ScannerSaveFileJob in the activity's lifecycle scope with
 * the file name box and the image path. When it is denied, it shows a no-storage-permissions
 * toast. Because the job runs in the lifecycle scope, it is cancelled when the activity's
 * lifecycle is destroyed.
 */
package app.scanner.tasks;

import androidx.lifecycle.LifecycleOwnerKt;

import lib.app.commons.extensions.UiUtils;

import com.dalrerio.scanner.activities.ScannerResultActivity;
import com.smart.ocr.text.scanner.R;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StoragePermissionCallback extends Lambda implements Function1 {
    public final ScannerResultActivity activity;
    public final Ref.ObjectRef<String> fileName;
    /**
     * Path of the image, passed unchanged to the save job.
     */
    public final String imagePath;

    @Override
    public final Object invoke(Object granted) {
        if (((Boolean) granted).booleanValue()) {
            // On grant, the save runs as a coroutine; fileName is a shared mutable box, so the
            // job reads its current value.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScannerSaveFileJob(fileName, activity, imagePath, null));
        } else {
            UiUtils.showToast(activity, R.string.no_storage_permissions, 0, 2);
        }
        return Unit.INSTANCE;
    }

    public StoragePermissionCallback(ScannerResultActivity activity, Ref.ObjectRef<String> fileName, String imagePath) {
        super(1);
        this.activity = activity;
        this.fileName = fileName;
        this.imagePath = imagePath;
    }
}

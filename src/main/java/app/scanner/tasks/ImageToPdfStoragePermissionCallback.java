/*
 * Receives the answer to the storage permission request made by the image-to-PDF save click. When
 * the permission is granted, it launches ImageToPdfSaveCoroutine in the activity's lifecycle scope
 * with the shared name holder. When it is refused, it shows the no-storage-permission toast. It
 * returns Unit in both cases.
 */
package app.scanner.tasks;

import androidx.lifecycle.LifecycleOwnerKt;

import lib.app.commons.extensions.UiUtils;

import com.dalrerio.scanner.activities.ImageToPdfActivity;
import com.smart.ocr.text.scanner.R;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ImageToPdfStoragePermissionCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final ImageToPdfActivity activity;
    /**
     * Holder filled by the click listener before this callback is built; the coroutine receives
     * the holder object itself.
     */
    public final Ref.ObjectRef<String> outputName;

    public ImageToPdfStoragePermissionCallback(ImageToPdfActivity activity, Ref.ObjectRef<String> outputName) {
        super(1);
        this.activity = activity;
        this.outputName = outputName;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Boolean granted) {
        if (granted.booleanValue()) {
            // Because lifecycleScope is used, the save is cancelled if the activity is destroyed
            // while it runs.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageToPdfSaveCoroutine(this.activity, this.outputName, null));
        } else {
            UiUtils.showToast(this.activity, R.string.no_storage_permissions, 0, 2);
        }
        return Unit.INSTANCE;
    }
}

/*
 * A one-argument Kotlin function object, built with the activity and the name holder, that the
 * activity calls with the permission outcome. On a grant it launches TrySaveGalleryJob in the
 * activity's lifecycle scope; otherwise it shows the no_storage_permissions toast.
 */
package app.scanner.tasks;

import androidx.lifecycle.LifecycleOwnerKt;

import lib.app.commons.extensions.UiUtils;
import com.dalrerio.scanner.activities.CropImageActivity2;
import com.smart.ocr.text.scanner.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Invoked with the result of the storage permission request.
 */
public final class FilteredImageSavePermissionAction extends Lambda implements Function1 {
    public final CropImageActivity2 activity;
    public final Ref.ObjectRef<String> fileNameRef;

    @Override
    public Object invoke(Object granted) {
        // granted must be a Boolean. Any other type makes the cast throw, and a null throws when
        // it is unboxed.
        if ((Boolean) granted) {
            // The holder built at click time is passed on, so the name keeps the timestamp of the
            // click, not of the grant.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new TrySaveGalleryJob(activity, fileNameRef, null));
        } else {
            UiUtils.showToast(activity, R.string.no_storage_permissions, 0, 2);
        }
        // Function1 must return an Object, so Unit is returned on both branches.
        return Unit.INSTANCE;
    }

    public FilteredImageSavePermissionAction(CropImageActivity2 activity, Ref.ObjectRef<String> fileNameRef) {
        // super(1) sets the Lambda's arity to one parameter, matching Function1.
        super(1);
        this.activity = activity;
        this.fileNameRef = fileNameRef;
    }
}

/*
 * Both branches build the same timestamped name into a Ref holder and then choose how to save.
 * For-result activities launch SaveCropCoroutine. Other activities launch SaveCropScopedCoroutine
 * from API 29 on, or ask for the permission first below that. Coroutines launched in the
 * activity's lifecycle scope are cancelled when the activity is destroyed.
 */
package app.scanner.tasks;

import android.os.Build;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.util.AppUtils;
import com.dalrerio.scanner.activities.CropImageActivity2;

import java.util.Date;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Saves the cropped image under a .png name built from the click time, either internally or to
 * shared storage.
 */
public final class FilteredImageSaveClickListener implements View.OnClickListener {
    public final CropImageActivity2 activity;

    public FilteredImageSaveClickListener(CropImageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CropImageActivity2 activity = this.activity;
        // isForResult alone picks this path; it neither checks the API level nor asks for a
        // permission.
        if (activity.isForResult()) {
            // The name sits in a Ref so the launched coroutine or callback reads that same object.
            Ref.ObjectRef fileName = new Ref.ObjectRef();
            StringBuilder builder = new StringBuilder();
            // Each click starts a fresh, empty builder and reads the clock at that moment, so two
            // clicks get names from their own times.
            fileName.element = AppUtils.appendTimestampName("yyyyMMdd-HH-mm-ss", new Date(System.currentTimeMillis()), builder, '_', ".png");
            // The DEFAULT start schedules the coroutine at once, and the null fills the launch
            // block's unused continuation parameter.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveCropCoroutine(activity, fileName, null));
        } else {
            Ref.ObjectRef fileName = new Ref.ObjectRef();
            StringBuilder builder = new StringBuilder();
            fileName.element = AppUtils.appendTimestampName("yyyyMMdd-HH-mm-ss", new Date(System.currentTimeMillis()), builder, '_', ".png");
            // From Android 10 on no storage permission is needed to save
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Same launch as the for-result branch, but with the scoped-storage save block.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveCropScopedCoroutine(activity, fileName, null));
            } else {
                // Below API 29 saving is handed to requestPermission with 2 and the permission
                // callback.
                activity.requestPermission(2, new FilteredImageSavePermissionAction(activity, fileName));
            }
        }
    }
}

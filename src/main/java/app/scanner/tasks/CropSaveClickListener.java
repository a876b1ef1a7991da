/*
 * Save handler for the crop screen. It asks AppUtils.appendTimestampName for a ".png" file name
 * built from the current time, the pattern and '_'. On API 29 and above it launches CropSaveJob in
 * the activity's lifecycle scope at once. Below that it requests storage permission and passes
 * CropSavePermissionAction, which launches the save job only on a grant.
 */
package app.scanner.tasks;

import android.os.Build;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.util.AppUtils;
import com.dalrerio.scanner.activities.CropImageActivity;

import java.util.Date;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CropSaveClickListener implements View.OnClickListener {
    public final CropImageActivity activity;

    @Override
    public final void onClick(View view) {
        // Ref.ObjectRef is a mutable holder, and the jobs receive the holder rather than the
        // string itself.
        Ref.ObjectRef<String> fileNameRef = new Ref.ObjectRef<>();
        StringBuilder builder = new StringBuilder();
        // HH is the hour of the day, so 01:05 and 13:05 give the hours 01 and 13.
        fileNameRef.element = AppUtils.appendTimestampName("yyyyMMdd-HH-mm-ss",
                new Date(System.currentTimeMillis()), builder, '_', ".png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new CropSaveJob(activity, fileNameRef, null));
        } else {
            // Below API 29 the storage permission is requested first.
            activity.requestPermission(2, new CropSavePermissionAction(activity, fileNameRef));
        }
    }

    public CropSaveClickListener(CropImageActivity activity) {
        this.activity = activity;
    }
}

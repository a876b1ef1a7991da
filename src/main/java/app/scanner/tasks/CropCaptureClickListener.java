package app.scanner.tasks;

import android.os.Build;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.resources.CoroutineUtils;
import app.util.AppUtils;
import com.dalrerio.scanner.activities.CropImageActivity2;

import java.util.Date;

import kotlin.jvm.internal.Ref;

/**
 * Saves the cropped image under a .png name built from the click time, either internally or to
 * shared storage.
 */
public final class CropCaptureClickListener implements View.OnClickListener {
    public final CropImageActivity2 activity;

    public CropCaptureClickListener(CropImageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CropImageActivity2 activity = this.activity;
        if (activity.saveInternally) {
            // The name sits in a Ref so the launched coroutine or callback reads that same object.
            Ref.ObjectRef fileName = new Ref.ObjectRef();
            StringBuilder builder = new StringBuilder();
            fileName.element = AppUtils.formatFileName("yyyyMMdd-hh-mm-ss", new Date(System.currentTimeMillis()), builder, '_', ".png");
            CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new SaveCropCoroutine(activity, fileName, null), 3, null);
        } else {
            Ref.ObjectRef fileName = new Ref.ObjectRef();
            StringBuilder builder = new StringBuilder();
            fileName.element = AppUtils.formatFileName("yyyyMMdd-hh-mm-ss", new Date(System.currentTimeMillis()), builder, '_', ".png");
            // From Android 10 on no storage permission is needed to save
            if (Build.VERSION.SDK_INT >= 29) {
                CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new SaveCropScopedCoroutine(activity, fileName, null), 3, null);
            } else {
                // Below API 29 saving is handed to handlePermission with 2 and the legacy
                // callback.
                activity.handlePermission(2, new SaveCropLegacyCallback(activity, fileName));
            }
        }
    }
}

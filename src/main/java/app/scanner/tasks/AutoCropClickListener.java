package app.scanner.tasks;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.resources.CoroutineUtils;
import com.dalrerio.scanner.activities.CropImageActivity2;

/**
 * Starts auto-crop in the activity lifecycle scope, so the work is cancelled when the activity is
 * destroyed.
 */
public final class AutoCropClickListener implements View.OnClickListener {
    public final CropImageActivity2 activity;

    public AutoCropClickListener(CropImageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CropImageActivity2 activity = this.activity;
        CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new AutoCropCoroutine(activity, null), 3, null);
    }
}

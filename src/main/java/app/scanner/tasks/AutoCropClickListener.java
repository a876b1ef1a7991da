/*
 * Starts automatic cropping on the crop screen when a view is clicked, by launching an
 * AutoCropCoroutine for the activity it holds.
 */
package app.scanner.tasks;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dalrerio.scanner.activities.CropImageActivity2;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AutoCropClickListener implements View.OnClickListener {
    public final CropImageActivity2 activity;

    public AutoCropClickListener(CropImageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CropImageActivity2 activity = this.activity;
        // The coroutine runs in the activity's lifecycle scope, so it is cancelled when that
        // lifecycle is destroyed; DEFAULT start schedules it right away.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AutoCropCoroutine(activity, null));
    }
}

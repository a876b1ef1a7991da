package app.scanner.tasks;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.resources.CoroutineUtils;
import com.dalrerio.scanner.activities.QRCodeResultActivity;

/**
 * Launches a reload in the lifecycle scope; each click starts a separate coroutine, all cancelled
 * on destroy.
 */
public final class ResultReloadClickListener implements View.OnClickListener {
    public final QRCodeResultActivity activity;

    public ResultReloadClickListener(QRCodeResultActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        QRCodeResultActivity activity = this.activity;
        CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new ResultReloadCoroutine(activity, null), 3, null);
    }
}

package app.scanner.tasks;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.resources.CoroutineUtils;
import com.dalrerio.scanner.activities.ScannerResultActivity;

public final class ResultActionClickListener implements View.OnClickListener {
    public final ScannerResultActivity activity;

    @Override
    public final void onClick(View view) {
        // Each click launches a separate detection job in the lifecycle scope. Nothing here blocks
        // a second launch while one is running.
        CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null,
                new DetectLanguageCoroutine(activity, null), 3, null);
    }

    public ResultActionClickListener(ScannerResultActivity activity) {
        this.activity = activity;
    }
}

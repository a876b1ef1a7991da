/*
 * Launches a DetectLanguageCoroutine for the scanner result activity on every click. It runs in
 * that activity's lifecycle scope, so the job is cancelled when the activity is destroyed.
 */
package app.scanner.tasks;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dalrerio.scanner.activities.ScannerResultActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ResultSpeakClickListener implements View.OnClickListener {
    public final ScannerResultActivity activity;

    /**
     * The clicked view is ignored; only the activity captured at construction is used.
     */
    @Override
    public final void onClick(View view) {
        // Each click launches a separate detection job in the lifecycle scope. Nothing here blocks
        // a second launch while one is running.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new DetectLanguageCoroutine(activity, null));
    }

    public ResultSpeakClickListener(ScannerResultActivity activity) {
        this.activity = activity;
    }
}

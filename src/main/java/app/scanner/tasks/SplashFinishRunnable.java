/*
 * Runnable that closes the splash screen with RESULT_OK and a zoom-exit transition.
 */
package app.scanner.tasks;

import android.app.Activity;

import com.dalrerio.scanner.activities.SplashActivity;
import com.smart.ocr.text.scanner.R;

public final class SplashFinishRunnable implements Runnable {
    public final SplashActivity activity;

    @Override
    public final void run() {
        // A late run does nothing once the activity is already finishing, so finish is not called
        // twice.
        if (!activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            activity.overridePendingTransition(R.anim.common_anim_none, R.anim.common_zoom_exit);
        }
    }

    public SplashFinishRunnable(SplashActivity activity) {
        this.activity = activity;
    }
}

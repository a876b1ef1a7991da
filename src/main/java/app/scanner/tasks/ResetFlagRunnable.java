/*
 * Clears the main activity's backPressedOnce flag when run, so the next back press is again
 * treated as a first press.
 */
package app.scanner.tasks;

import com.dalrerio.scanner.activities.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ResetFlagRunnable implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        MainActivity mainActivity = activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        mainActivity.backPressedOnce = false;
    }

    public ResetFlagRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}

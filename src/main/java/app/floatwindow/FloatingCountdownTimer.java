/*
 * Polls every second on behalf of a ServiceFloatingWindow, whose initCountDown starts it; the
 * Long.MAX_VALUE duration means it stops only when cancelled. On a tick where overlay permission
 * is granted and the service binder has arrived, it attaches the content view, cancels the timer
 * the controller holds (the one initCountDown stored) and reports true to the builder callback.
 * Every tick also logs the current time.
 */
package app.floatwindow;

import android.os.CountDownTimer;
import android.util.Log;

import app.floatwindow.permission.PermissionUtils;
import app.util.AppUtils;

public final class FloatingCountdownTimer extends CountDownTimer {
    public final ServiceFloatingWindow controller;

    public FloatingCountdownTimer(ServiceFloatingWindow controller) {
        super(Long.MAX_VALUE, 1000);
        this.controller = controller;
    }

    public void onFinish() {
    }

    public void onTick(long millisUntilFinished) {
        StringBuilder message = AppUtils.newBuilderWith("private fun initCountDown() {");
        message.append(System.currentTimeMillis());
        Log.e("FloatingServer", message.toString());
        if (PermissionUtils.hasOverlayPermission(this.controller.builder.context)) {
            if (this.controller.service != null) {
                this.controller.attachContent();
                CountDownTimer countDownTimer = this.controller.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                FloatingCallback floatingCallback = this.controller.builder.callback;
                if (floatingCallback != null) {
                    floatingCallback.onStateChanged(true);
                }
            }
        }
    }
}

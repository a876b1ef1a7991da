package app.floatwindow.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

/**
 * The overlay ("draw over other apps") permission and starting the screens that grant it.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasOverlayPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow("android:system_alert_window", Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Starts the activity (in a new task when context is not an Activity); false when it fails.
     */
    public static boolean tryStartActivity(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

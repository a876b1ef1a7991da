/*
 * API-level checks: 29 is Android 10, from which isQOrLater is true, and 30 is Android 11, which
 * added the window insets controller.
 */
package app.core.commons.helpers;

import android.os.Build;

public final class ApiLevels {
    private ApiLevels() {
    }

    public static boolean isQOrLater() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean supportsInsetsController() {
        return Build.VERSION.SDK_INT >= 30;
    }
}

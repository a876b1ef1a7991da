/*
 * Open button of the dialog from ServiceFloatingWindow.show: requests overlay permission, which
 * also restarts the poll timer, then dismisses the dialog.
 */
package app.floatwindow;

import android.content.DialogInterface;

public final class OpenPermissionSettingsListener implements DialogInterface.OnClickListener {
    public final ServiceFloatingWindow floatingWindow;

    public OpenPermissionSettingsListener(ServiceFloatingWindow floatingWindow) {
        this.floatingWindow = floatingWindow;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.floatingWindow.requestPermission();
        dialogInterface.dismiss();
    }
}

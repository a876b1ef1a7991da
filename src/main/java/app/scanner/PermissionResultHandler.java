/*
 * Reacts to a floating-window state change reported through FloatingCallback, either telling the
 * user to grant the permission or announcing that the window is available.
 */
package app.scanner;

import android.widget.Toast;

import com.dalrerio.scanner.App;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;
import app.floatwindow.FloatingCallback;
import app.image.tools.BooleanEvent;

import org.greenrobot.eventbus.EventBus;

public final class PermissionResultHandler implements FloatingCallback {

	@Override
	public void onStateChanged(boolean enabled) {
		if (!enabled) {
			App.Companion companion = App.Companion;
			// Closes the app's floating window before asking for the permission, so no window
			// stays up without it.
			companion.getFloatingWindow().dismiss();
			UiUtils.showToast(companion.getContext(), R.string.enable_floating_window_permission, Toast.LENGTH_LONG);
		} else {
			// Subscribers on the default EventBus receive BooleanEvent(true) when the state is
			// enabled.
			EventBus.getDefault().post(new BooleanEvent(true));
		}
	}
}

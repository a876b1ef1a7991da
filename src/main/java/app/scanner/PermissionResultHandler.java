package app.scanner;

import com.dalrerio.scanner.App;
import com.smart.ocr.text.scanner.R;

import app.common.util.UiUtils;
import app.floatwindow.FloatingCallback;
import app.image.tools.BooleanEvent;

import m.b.a.c_2;

public final class PermissionResultHandler implements FloatingCallback {

	@Override
	public void onStateChanged(boolean enabled) {
		// When off, the floating view is hidden and the user is asked to grant the permission.
		// When on, only a BooleanEvent(true) is passed on.
		if (!enabled) {
			App.Companion companion = App.Companion;
			companion.getFloatingView().hide();
			UiUtils.showToast(companion.getContext(), R.string.enable_floating_window_permission, 1);
		} else {
			c_2.b().f(new BooleanEvent(true));
		}
	}
}

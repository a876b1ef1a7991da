/*
 * Handles a click on the floating-window row. When the switch is on, it is flipped off, the new
 * state is saved under "enable_floating_window", and the app-wide floating window is dismissed.
 * When the switch is off, only show() is called, and neither the switch nor the preference changes
 * here. SettingsFragment.onEvent is what checks the switch and stores true, on a BooleanEvent
 * whose flag is true.
 */
package app.fragments;

import android.content.Context;
import android.view.View;

import com.dalrerio.commons.views.MySwitchCompat;
import com.dalrerio.scanner.App;
import com.smart.ocr.text.scanner.R;

import app.image.tools.UiEventLogger;
import app.util.AppUtils;
import lib.app.commons.extensions.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class FloatWindowClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public FloatWindowClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        UiEventLogger.logUiEvent("settings_act_float_window", "click");
        if (((MySwitchCompat) fragment.getViewById(R.id.settings_float_window)).isChecked()) {
            ((MySwitchCompat) fragment.getViewById(R.id.settings_float_window)).toggle();
            Context requireContext = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            // This runs after toggle(), so isChecked() reads false here and false is what gets
            // stored.
            AppUtils.putBooleanPref(UiUtils.getPreferenceStore(requireContext).prefs, "enable_floating_window", ((MySwitchCompat) fragment.getViewById(R.id.settings_float_window)).isChecked());
            App.Companion.getFloatingWindow().dismiss();
            return;
        }
        // No preference write on this path.
        App.Companion.getFloatingWindow().show();
    }
}

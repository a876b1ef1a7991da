/*
 * Flips the "press back twice" switch and saves its new checked state under "press_back_twice"
 * after logging the click. SettingsFragment reads the same key, defaulting to true, when it sets
 * the switch up. The switch and the preference therefore stay in step as long as this listener is
 * the only thing changing them.
 */
package app.fragments;

import android.content.Context;
import android.view.View;

import com.dalrerio.commons.views.MySwitchCompat;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;
import app.image.tools.UiEventLogger;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class PressBackTwiceClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public PressBackTwiceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        UiEventLogger.logUiEvent("settings_act_press_back", "click");
        ((MySwitchCompat) fragment.getViewById(R.id.settings_press_back_twice)).toggle();
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // Reading isChecked after the toggle stores the new state. With the order swapped, the
        // preference would always lag one click behind the switch.
        AppUtils.putBooleanPref(UiUtils.getPreferenceStore(requireContext).prefs, "press_back_twice", ((MySwitchCompat) fragment.getViewById(R.id.settings_press_back_twice)).isChecked());
    }
}

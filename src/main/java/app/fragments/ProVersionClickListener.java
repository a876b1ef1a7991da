package app.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import lib.app.commons.extensions.UiUtils;
import app.image.tools.UiEventLogger;
import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the pro version page from settings.
 */
public final class ProVersionClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public ProVersionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment2 = this.fragment;
        int i2 = SettingsFragment.NO_REQUEST_CODE;
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        UiEventLogger.logUiEvent("settings_act_get_pro", "click");
        // Throws IllegalStateException if the fragment is no longer attached to an activity.
        FragmentActivity activity = fragment2.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        UiUtils.openProVersion(activity);
    }
}

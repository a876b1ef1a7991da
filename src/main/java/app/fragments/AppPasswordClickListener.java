package app.fragments;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.commons.dialogs.PasswordPrompt;
import lib.app.commons.extensions.UiUtils;
import app.image.tools.UiEventLogger;
import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the password prompt that turns app protection on or off. The outcome goes to
 * PasswordToggleCallback.
 */
public final class AppPasswordClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public AppPasswordClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment fragment2 = this.fragment;
        int i2 = SettingsFragment.NO_REQUEST_CODE;
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        UiEventLogger.logUiEvent("settings_act_app_protect", "click");
        Context requireContext = fragment2.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // -1 is passed when protection is off. Otherwise the stored protection type is passed, so
        // the prompt can check against it.
        int i3 = -1;
        if (UiUtils.getPreferenceStore(requireContext).isPasswordProtectionOn()) {
            Context requireContext2 = fragment2.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
            i3 = UiUtils.getPreferenceStore(requireContext2).getProtectionType();
        }
        FragmentActivity activity = fragment2.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        Context requireContext3 = fragment2.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext()");
        // Defaults to an empty string when no hash is stored. SharedPreferences.getString is
        // nullable, hence the check below.
        String string = UiUtils.getPreferenceStore(requireContext3).prefs.getString("app_password_hash", "");
        Intrinsics.checkNotNull(string);
        PasswordToggleCallback passwordToggleCallback = new PasswordToggleCallback(fragment2);
        new PasswordPrompt(activity, string, i3, passwordToggleCallback);
    }
}

/*
 * Opens the password prompt for the app-protection setting after logging the click. When
 * protection is on, the stored protection type goes to the prompt; otherwise -1 is passed. The
 * stored password hash and a PasswordToggleCallback bound to the same fragment go to the
 * PasswordPrompt constructor. Nothing here keeps a reference to the prompt, so any result has to
 * come back through that callback.
 */
package app.fragments;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.commons.dialogs.PasswordPrompt;
import lib.app.commons.extensions.UiUtils;
import app.image.tools.UiEventLogger;
import kotlin.jvm.internal.Intrinsics;

public final class AppPasswordClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public AppPasswordClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        UiEventLogger.logUiEvent("settings_act_app_protect", "click");
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // Stays -1 when protection is off, so the store's protection type is read only while
        // protection is on.
        int protectionType = -1;
        if (UiUtils.getPreferenceStore(requireContext).isPasswordProtectionOn()) {
            Context requireContext2 = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
            protectionType = UiUtils.getPreferenceStore(requireContext2).getProtectionType();
        }
        FragmentActivity activity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        Context requireContext3 = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext()");
        // The empty-string default keeps an unset key from reaching the non-null check below as
        // null.
        String passwordHash = UiUtils.getPreferenceStore(requireContext3).prefs.getString("app_password_hash", "");
        Intrinsics.checkNotNull(passwordHash);
        PasswordToggleCallback passwordToggleCallback = new PasswordToggleCallback(fragment);
        new PasswordPrompt(activity, passwordHash, protectionType, passwordToggleCallback);
    }
}

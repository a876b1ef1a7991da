/*
 * Callback run with the result of the protection prompt for the app-protection setting. The
 * generic Function3 invoke unboxes its arguments and calls the typed invoke. When isShow is true,
 * that method flips the stored protection flag and the switch, stores or clears the password hash,
 * and saves the protection type. It then shows a success dialog if protection ended up on. Each
 * preference step re-reads the store from a freshly required context.
 */
package app.fragments;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dalrerio.commons.views.MySwitchCompat;
import com.smart.ocr.text.scanner.R;

import app.commons.dialogs.PasswordPrompt;
import app.util.AppUtils;

import common.dialogs.MessageDialog;
import lib.app.commons.helpers.PreferenceStore;
import lib.app.commons.extensions.UiUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class PasswordToggleCallback extends Lambda implements Function3 {
    public final SettingsFragment settingsFragment;

    @Override
    public Object invoke(Object hash, Object protectionType, Object isShow) {
        // Arguments of other types fail these casts, and a null protectionType or isShow fails on
        // unboxing.
        this.invoke((String) hash, ((Number) protectionType).intValue(), ((Boolean) isShow).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull String hash, int protection_type, boolean isShow) {
        // When isShow is false the call changes nothing.
        if (isShow) {
            Context context = this.settingsFragment.requireContext();
            // The old state is captured once, and every write below uses its negation, so one call
            // toggles the setting exactly once.
            boolean wasPasswordProtectionEnabled = UiUtils.getPreferenceStore(context).isPasswordProtectionOn();
            ((MySwitchCompat) this.settingsFragment.getViewById(R.id.settings_app_password_protection)).setChecked(!wasPasswordProtectionEnabled);
            Context storeContext = this.settingsFragment.requireContext();
            PreferenceStore store = UiUtils.getPreferenceStore(storeContext);
            // The switch is set before this write, so the switch and the stored flag both hold the
            // negated old value.
            AppUtils.putBooleanPref(store.prefs, "app_password_protection", !wasPasswordProtectionEnabled);
            Context settingsContext = this.settingsFragment.requireContext();
            store = UiUtils.getPreferenceStore(settingsContext);
            // The hash is cleared when protection gets turned off
            String passwordHash = !wasPasswordProtectionEnabled ? hash : "";
            AppUtils.putStringPref(store.prefs, "app_password_hash", passwordHash);
            settingsContext = this.settingsFragment.requireContext();
            store = UiUtils.getPreferenceStore(settingsContext);
            // The type is saved in both directions, including when protection is being turned off.
            AppUtils.putIntPref(store.prefs, "app_protection_type", protection_type);
            settingsContext = this.settingsFragment.requireContext();
            // This re-reads the flag just written, so only turning protection on shows a dialog;
            // turning it off ends silently.
            if (UiUtils.getPreferenceStore(settingsContext).isPasswordProtectionOn()) {
                int message = 0;
                settingsContext = this.settingsFragment.requireContext();

                // The fingerprint type gets the fingerprint message; every other type gets the
                // generic one.
                if (UiUtils.getPreferenceStore(settingsContext).getProtectionType() == PasswordPrompt.PROTECTION_FINGERPRINT) {
                  message = R.string.fingerprint_setup_successfully;
                } else {
                  message = R.string.protection_setup_successfully;
                }

                FragmentActivity activity = this.settingsFragment.requireActivity();
                Function0 onConfirm = NoOpAction.INSTANCE;
                // The dialog has an empty title, the chosen message and an OK button, and its
                // confirm action is the do-nothing NoOpAction.
                new MessageDialog(activity, "", message, R.string.ok, 0, false, null, onConfirm, 96);
            }

        }
    }

    /**
     * Arity 3 matches the three arguments of the generic invoke.
     */
    public PasswordToggleCallback(SettingsFragment fragment) {
        super(3);
        this.settingsFragment = fragment;
    }
}

/*
 * Handles a click on the use-English settings row. It flips the switch, records that the toggle
 * was used, saves the switch's new state under use_english, and posts a SettingsChangedEvent so
 * subscribers can react.
 */
package app.fragments;

import android.content.Context;
import android.view.View;

import com.dalrerio.commons.views.MySwitchCompat;
import com.smart.ocr.text.scanner.R;

import app.image.tools.UiEventLogger;
import app.util.AppUtils;

import common.events.SettingsChangedEvent;
import lib.app.commons.helpers.PreferenceStore;
import lib.app.commons.extensions.UiUtils;

import org.greenrobot.eventbus.EventBus;

public final class EnglishToggleClickListener implements View.OnClickListener {
    public final SettingsFragment settingsFragment;

    @Override
    public final void onClick(View view) {
        UiEventLogger.logUiEvent("settings_act_use_english", "click");
        MySwitchCompat englishSwitch = (MySwitchCompat) this.settingsFragment.getViewById(R.id.settings_use_english);
        englishSwitch.toggle();
        Context context = this.settingsFragment.requireContext();
        PreferenceStore store = UiUtils.getPreferenceStore(context);
        // This is read after toggle(), so the saved value is the switch's new state.
        boolean useEnglish = ((MySwitchCompat) this.settingsFragment.getViewById(R.id.settings_use_english)).isChecked();
        AppUtils.putBooleanPref(store.prefs, "was_use_english_toggled", true);
        // commit() writes synchronously, so the new value is stored before the event below is
        // posted.
        store.prefs.edit().putBoolean("use_english", useEnglish).commit();
        EventBus.getDefault().post(new SettingsChangedEvent());
    }

    public EnglishToggleClickListener(SettingsFragment fragment) {
        this.settingsFragment = fragment;
    }
}

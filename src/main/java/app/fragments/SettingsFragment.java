/*
 * Builds the settings screen. onViewCreated reads each setting from the preference store, sets the
 * matching switch or text, and attaches one click listener per row. Each listener holds this
 * fragment and reaches its views through getViewById. Those listeners and onEvent write changes
 * back to the store, so the store is the state they share with this fragment. Views are cached by
 * id in settingsViewCache, which is cleared when the view is destroyed so that a recreated layout
 * is looked up afresh.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalrerio.commons.views.MySwitchCompat;
import com.dalrerio.commons.views.MyTextView;
import com.dalrerio.scanner.App;
import com.smart.ocr.text.scanner.R;

import app.image.tools.BooleanEvent;
import app.image.tools.PdfQuality;
import app.ocr.common.events.BaseEvent;
import app.util.AppUtils;
import lib.app.commons.extensions.UiUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class SettingsFragment extends BaseFragment {
    public static final int NO_REQUEST_CODE =
            0
    ;

    /**
     * Keyed by view id and meant to hold only views of the current root view; it is emptied in
     * onDestroyView and clearViewCache.
     */
    public Map<Integer, View> settingsViewCache;

    // Finds a view in the fragment's root view and caches it by id.
    public View getViewById(int id) {
        Map<Integer, View> map = this.settingsViewCache;
        // A hit returns the cached view without searching the root view again.
        View view = map.get(id);
        if (view == null) {
            // getView() is null before the view exists and after it is destroyed. In that case
            // null is returned and nothing is cached.
            View rootView = getView();
            view = null;
            if (rootView != null) {
                View findViewById = rootView.findViewById(id);
                if (findViewById != null) {
                    map.put(id, findViewById);
                    view = findViewById;
                } else {
                    // An id missing from the layout is not cached either, so each later call for
                    // it searches the root view again.
                    view = null;
                }
            }
        }
        return view;
    }

    public SettingsFragment() {
        this.settingsViewCache = new LinkedHashMap();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed drops the old view tree. Without it, a recreated
        // view would be served stale views from the previous layout.
        this.settingsViewCache.clear();
    }

    @Override
    public void clearViewCache() {
        // Same clearing as in onDestroyView, exposed through the BaseFragment override.
        this.settingsViewCache.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((RelativeLayout) this.getViewById(R.id.settings_customize_colors_holder)).setOnClickListener(new CustomizationClickListener(this));
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // The English row is shown once "was_use_english_toggled" has been set or when the device
        // language is not English. Otherwise the row is hidden.
        if (UiUtils.getPreferenceStore(requireContext).prefs.getBoolean("was_use_english_toggled", false) || !Intrinsics.areEqual(Locale.getDefault().getLanguage(), "en")) {
            RelativeLayout settings_use_english_holder = (RelativeLayout) this.getViewById(R.id.settings_use_english_holder);
            Intrinsics.checkNotNullExpressionValue(settings_use_english_holder, "settings_use_english_holder");
            Context requireContext2 = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
            // In this branch the condition already holds, so the row is always made visible.
            UiUtils.setVisibleIf(settings_use_english_holder, UiUtils.getPreferenceStore(requireContext2).prefs.getBoolean("was_use_english_toggled", false) || !Intrinsics.areEqual(Locale.getDefault().getLanguage(), "en"));
            MySwitchCompat settings_use_english = (MySwitchCompat) this.getViewById(R.id.settings_use_english);
            Context requireContext3 = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext()");
            settings_use_english.setChecked(UiUtils.getPreferenceStore(requireContext3).getUseEnglish());
            ((RelativeLayout) this.getViewById(R.id.settings_use_english_holder)).setOnClickListener(new EnglishToggleClickListener(this));
        } else {
            RelativeLayout settings_use_english_holder = (RelativeLayout) this.getViewById(R.id.settings_use_english_holder);
            Intrinsics.checkNotNullExpressionValue(settings_use_english_holder, "settings_use_english_holder");
            UiUtils.hide(settings_use_english_holder);
        }
        MySwitchCompat settings_app_password_protection = (MySwitchCompat) this.getViewById(R.id.settings_app_password_protection);
        Context requireContext4 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext4, "requireContext()");
        // Shows the same flag AppPasswordClickListener checks before it reads the protection type.
        settings_app_password_protection.setChecked(UiUtils.getPreferenceStore(requireContext4).isPasswordProtectionOn());
        ((RelativeLayout) this.getViewById(R.id.settings_app_password_protection_holder)).setOnClickListener(new AppPasswordClickListener(this));
        MySwitchCompat settings_press_back_twice = (MySwitchCompat) this.getViewById(R.id.settings_press_back_twice);
        Context requireContext5 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext5, "requireContext()");
        // The true default makes the switch start on when the key was never written.
        // PressBackTwiceClickListener writes it after each toggle.
        settings_press_back_twice.setChecked(UiUtils.getPreferenceStore(requireContext5).prefs.getBoolean("press_back_twice", true));
        ((RelativeLayout) this.getViewById(R.id.settings_press_back_twice_holder)).setOnClickListener(new PressBackTwiceClickListener(this));
        MySwitchCompat settings_float_window = (MySwitchCompat) this.getViewById(R.id.settings_float_window);
        Context requireContext6 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext6, "requireContext()");
        // The false default leaves the switch off until FloatWindowClickListener or onEvent stores
        // a value.
        settings_float_window.setChecked(UiUtils.getPreferenceStore(requireContext6).prefs.getBoolean("enable_floating_window", false));
        ((RelativeLayout) this.getViewById(R.id.settings_float_window_holder)).setOnClickListener(new FloatWindowClickListener(this));
        Context requireContext7 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext7, "requireContext()");
        // While the stored flag is on, the floating window is shown every time this view is
        // created, not only on a click.
        if (UiUtils.getPreferenceStore(requireContext7).prefs.getBoolean("enable_floating_window", false)) {
            App.Companion.getFloatingWindow().show();
        }
        ((RelativeLayout) this.getViewById(R.id.settings_change_date_time_format_holder)).setOnClickListener(new ChangeDateTimeClickListener(this));
        ((RelativeLayout) this.getViewById(R.id.settings_pro_version_holder)).setOnClickListener(new ProVersionClickListener(this));
        Context requireContext8 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext8, "requireContext()");
        // Only the HIGH, MEDIUM and LOW names set the text, for example a stored "MEDIUM" shows
        // "Medium". Any other value, including null, leaves the layout's own text in place.
        String quality = UiUtils.getPreferenceStore(requireContext8).getPdfQuality();
        if (Intrinsics.areEqual(quality, PdfQuality.HIGH.name())) {
            ((MyTextView) this.getViewById(R.id.settings_created_pdf_quality)).setText("High");
        } else if (Intrinsics.areEqual(quality, PdfQuality.MEDIUM.name())) {
            ((MyTextView) this.getViewById(R.id.settings_created_pdf_quality)).setText("Medium");
        } else if (Intrinsics.areEqual(quality, PdfQuality.LOW.name())) {
            ((MyTextView) this.getViewById(R.id.settings_created_pdf_quality)).setText("Low");
        }
        ((RelativeLayout) this.getViewById(R.id.settings_created_pdf_quality_holder)).setOnClickListener(new PdfQualityClickListener(this));
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        Intrinsics.checkNotNullParameter(baseEvent, "event");
        super.onEvent(baseEvent);
        // Runs after the base handling. Only a BooleanEvent whose flag is true checks the
        // float-window switch and stores true, while a false flag or any other event changes
        // nothing here.
        if ((baseEvent instanceof BooleanEvent) && ((BooleanEvent) baseEvent).flag) {
            MySwitchCompat settings_float_window = (MySwitchCompat) this.getViewById(R.id.settings_float_window);
            settings_float_window.setChecked(true);
            Context requireContext = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            AppUtils.putBooleanPref(UiUtils.getPreferenceStore(requireContext).prefs, "enable_floating_window", true);
        }
    }

}

/*
 * onCreate loads the four current colours into hex text fields, each with a live sample view, and
 * sets the system theme check box. save parses all four fields first. It then writes the colours
 * and the flag in one editor and finishes the activity.
 */
package com.dalrerio.commons.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.smart.ocr.text.scanner.R;

import app.core.commons.activities.BaseActivity;
import lib.app.commons.extensions.UiUtils;
import lib.app.commons.helpers.PreferenceStore;

/**
 * Edits the colours of the preference store ("#RRGGBB" or "#AARRGGBB") and the system theme
 * switch. Save stores them all and closes the screen; the main screen re-tints on its return.
 */
public final class CustomizationActivity extends BaseActivity {
    /**
     * COLOR_KEYS, COLOR_FIELDS and COLOR_SAMPLES are parallel: index i of each names the same
     * colour. The colors array in onCreate must follow the same order: background, text, primary,
     * icon.
     */
    public static final String[] COLOR_KEYS = {"background_color", "text_color", "primary_color", "icon_color"};
    public static final int[] COLOR_FIELDS = {R.id.customization_background_color, R.id.customization_text_color,
            R.id.customization_primary_color, R.id.customization_icon_color};
    public static final int[] COLOR_SAMPLES = {R.id.customization_background_color_sample, R.id.customization_text_color_sample,
            R.id.customization_primary_color_sample, R.id.customization_icon_color_sample};

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_customization);
        setTitle(R.string.main_menu_customize_colors);
        PreferenceStore store = UiUtils.getPreferenceStore(this);
        // Background and icon come from the store's getters. Text and primary read their keys
        // directly, with resource colours as defaults when unset.
        int[] colors = {store.getBackgroundColor(), store.prefs.getInt("text_color", ContextCompat.getColor(this, R.color.md_grey_800)),
                store.prefs.getInt("primary_color", ContextCompat.getColor(this, R.color.color_primary)), store.getIconColor()};
        for (int i = 0; i < COLOR_KEYS.length; i++) {
            EditText field = findViewById(COLOR_FIELDS[i]);
            View sample = findViewById(COLOR_SAMPLES[i]);
            sample.setBackgroundColor(colors[i]);
            // The field is filled before its watcher is added, so the initial text does not
            // trigger a sample update.
            field.setText(UiUtils.toHexColor(colors[i]));
            // Each watcher updates only the sample of its own field, which it captures from this
            // pass of the loop.
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // trim lets surrounding spaces through. parseColor also accepts colour
                        // names such as "red" besides the hex forms.
                        sample.setBackgroundColor(Color.parseColor(s.toString().trim()));
                    } catch (IllegalArgumentException e) {
                        // shown once the text is a colour
                    }
                }
            });
        }
        ((CheckBox) findViewById(R.id.customization_use_system_theme)).setChecked(store.isYouTheme());
        findViewById(R.id.customization_save).setOnClickListener(view -> save());
    }

    private void save() {
        // All four fields are parsed before anything is written, so one bad field stores nothing.
        int[] colors = new int[COLOR_KEYS.length];
        for (int i = 0; i < COLOR_KEYS.length; i++) {
            String text = ((EditText) findViewById(COLOR_FIELDS[i])).getText().toString().trim();
            try {
                colors[i] = Color.parseColor(text);
            } catch (IllegalArgumentException e) {
                // The toast quotes the rejected text, and the screen stays open for correction.
                UiUtils.showToast(this, getString(R.string.customization_invalid_color, text), 0);
                return;
            }
        }
        SharedPreferences.Editor editor = UiUtils.getPreferenceStore(this).prefs.edit();
        for (int i = 0; i < COLOR_KEYS.length; i++) {
            editor.putInt(COLOR_KEYS[i], colors[i]);
        }
        editor.putBoolean("is_using_system_theme", ((CheckBox) findViewById(R.id.customization_use_system_theme)).isChecked());
        // apply updates the in-memory values at once and writes to disk in the background, so
        // finishing right after keeps the new values.
        editor.apply();
        finish();
    }
}

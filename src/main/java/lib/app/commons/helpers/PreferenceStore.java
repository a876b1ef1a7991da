/*
 * Opens the packageName_preferences file in private mode, the same file the platform's default
 * preferences use, and wraps fixed keys in typed getters and setters. Each getter returns its
 * default when the key is missing. The setters write with apply(), which updates the in-memory
 * values at once and saves to disk in the background.
 */
package lib.app.commons.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.smart.ocr.text.scanner.R;

/**
 * The app's default preferences file and the typed reads of its shared keys.
 */
public class PreferenceStore {
    public final Context context;
    public final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public int getAppRunCount() {
        return prefs.getInt("app_run_count", 0);
    }

    public int getIconColor() {
        // With no stored value, the default is read from the color_primary resource at each call.
        return prefs.getInt("icon_color", ContextCompat.getColor(context, R.color.color_primary));
    }

    public void setIconColor(int iconColor) {
        prefs.edit().putInt("icon_color", iconColor).apply();
    }

    public String getAppId() {
        return prefs.getString("app_id", "");
    }

    public boolean isRated() {
        return prefs.getBoolean("was_app_rated", false);
    }

    public int getDefaultNavigationBarColor() {
        return prefs.getInt("default_navigation_bar_color", -1);
    }

    public void setNavigationBarColor(int navigationBarColor) {
        prefs.edit().putInt("navigation_bar_color", navigationBarColor).apply();
    }

    public boolean isPasswordProtectionOn() {
        return prefs.getBoolean("app_password_protection", false);
    }

    /**
     * 0 PIN, 1 pattern, 2 fingerprint.
     */
    public int getProtectionType() {
        return prefs.getInt("app_protection_type", 0);
    }

    /**
     * -1 (white) when none is stored.
     */
    public int getBackgroundColor() {
        return prefs.getInt("background_color", -1);
    }

    public boolean isYouTheme() {
        return prefs.getBoolean("is_using_system_theme", false);
    }

    public String getDateFormat() {
        // With the key removed, as the history tests do, the format falls back to "dd.MM.yyyy".
        return prefs.getString("date_format", "dd.MM.yyyy");
    }

    public boolean getUseEnglish() {
        return prefs.getBoolean("use_english", false);
    }
}

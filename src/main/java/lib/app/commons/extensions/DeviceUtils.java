/*
 * Reads theme colours from the preference store, falling back to the app's colour resources, and
 * applies them to views, to window insets and to the launcher icon. Most getters either go through
 * getColor, which reads a preference key with a resource colour as its default, or call the
 * store's own getters. applyThemeColors walks a view tree recursively. updateLauncherIcon and
 * getIconColors share an icon index into ICON_ALIASES. setupFirstRun seeds the icon colour and a
 * guide flag.
 */
package lib.app.commons.extensions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.smart.ocr.text.scanner.R;

import java.util.Arrays;
import java.util.List;

/**
 * Theme colours from the preferences (with the app's colours as fallbacks) and device helpers.
 */
public final class DeviceUtils {
    /**
     * Launcher aliases of the manifest by icon index, after the app id without ".debug".
     */
    private static final String[] ICON_ALIASES = {".activities.SplashActivity", ".activities.SplashActivity.Orange"};

    private DeviceUtils() {
    }

    private static int getColor(Context context, String key, int fallbackColorRes) {
        // The fallback resource colour is resolved on every call, but it is returned only when the
        // key was never stored.
        return UiUtils.getPreferenceStore(context).prefs.getInt(key, ContextCompat.getColor(context, fallbackColorRes));
    }

    public static int getPrimaryColor(Context context) {
        return getColor(context, "primary_color", R.color.color_primary);
    }

    public static int getIconColor(Context context) {
        return UiUtils.getPreferenceStore(context).getIconColor();
    }

    public static int getIndicatorColor(Context context) {
        // The indicator always uses the primary colour, so changing primary_color changes both.
        return getPrimaryColor(context);
    }

    public static int getTabBackgroundColor(Context context) {
        int backgroundColor = UiUtils.getPreferenceStore(context).getBackgroundColor();
        // A stored background of -1 is replaced by the light tab background; any other value is
        // used as it is.
        return backgroundColor == -1 ? ContextCompat.getColor(context, R.color.bottom_tabs_light_background) : backgroundColor;
    }

    public static int getStatusBarColor(Context context) {
        // Chooses between two fixed resources by the you-theme flag; no stored colour is read
        // here.
        return ContextCompat.getColor(context, UiUtils.getPreferenceStore(context).isYouTheme() ? R.color.you_status_bar_color : R.color.color_primary_dark);
    }

    /**
     * Gives root the background colour and every text below it (buttons excepted) the text colour.
     */
    public static void applyThemeColors(Context context, ViewGroup root) {
        // The background comes from the store's getter, while the text colour is read by key with
        // md_grey_800 as its fallback.
        root.setBackgroundColor(UiUtils.getPreferenceStore(context).getBackgroundColor());
        applyTextColor(root, getColor(context, "text_color", R.color.md_grey_800));
    }

    private static void applyTextColor(ViewGroup group, int textColor) {
        // Recurses into every nested ViewGroup, so text at any depth is reached; Button extends
        // TextView, which is why it must be excluded explicitly.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyTextColor((ViewGroup) child, textColor);
            } else if (child instanceof TextView && !(child instanceof Button)) {
                ((TextView) child).setTextColor(textColor);
            }
        }
    }

    /**
     * Lets the window draw behind the system bars and pads root by the bar insets it receives.
     */
    public static void setupEdgeToEdge(Activity activity, View root) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Padding is replaced on each insets pass rather than added to, so repeated passes do
            // not stack up; the insets are returned unconsumed, so child views still receive them.
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }

    /**
     * The launcher icon colours, one per alias index.
     */
    public static List<Integer> getIconColors(Context context) {
        // Index 0 is the primary colour and index 1 the accent, two entries just like
        // ICON_ALIASES.
        return Arrays.asList(ContextCompat.getColor(context, R.color.color_primary), ContextCompat.getColor(context, R.color.color_accent));
    }

    /**
     * Enables or disables the launcher alias of the given icon index.
     */
    public static void updateLauncherIcon(Context context, String appId, int index, int color, boolean enable) {
        // Example: app id pkg.debug gives base pkg, so the alias class is
        // pkg.activities.SplashActivity while the component's package stays pkg.debug; an index
        // outside 0..1 throws ArrayIndexOutOfBoundsException.
        String base = appId.endsWith(".debug") ? appId.substring(0, appId.length() - ".debug".length()) : appId;
        ComponentName alias = new ComponentName(appId, base + ICON_ALIASES[index]);
        int state = enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // DONT_KILL_APP keeps the running process alive while the alias is switched.
        context.getPackageManager().setComponentEnabledSetting(alias, state, PackageManager.DONT_KILL_APP);
    }

    /**
     * On the first run the launcher shows the default icon, drawn in the primary colour.
     */
    public static void setupFirstRun(Activity activity) {
        // The icon colour is stored through the store's setter, while the guide flag is written by
        // its raw key.
        UiUtils.getPreferenceStore(activity).setIconColor(ContextCompat.getColor(activity, R.color.color_primary));
        // The camera tab's PDF-scanner button pulses until the PDF scanner is first opened.
        UiUtils.getPreferenceStore(activity).prefs.edit().putBoolean("is_show_pdf_guide", true).apply();
    }

    /**
     * The part of the path after the last '/'.
     */
    public static String getFileName(String path) {
        // Example: /a/b/c.jpg gives c.jpg; a path without '/' comes back whole, because
        // lastIndexOf returns -1; a path ending in '/' gives an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}

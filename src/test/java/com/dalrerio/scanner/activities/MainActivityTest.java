/*
 * Tests the main screen from a launcher start onward. It covers the first-run preferences, the
 * splash started for a result, the icon switch and rating prompt on later runs, the password lock,
 * the tabs and pager, exiting on back, the menu items and the screens they open, and the analytics
 * events. Every screen started through start is kept in STARTED and closed in closeScreens, which
 * also closes the database and replaces the static OCR language-name maps. Without that, static
 * state and live screens would carry into the next test. launch, splashRequest, prefs and
 * dropStartedActivities are package-visible helpers for tests in this package.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.Host.closeDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dalrerio.commons.activities.AboutActivity;
import com.dalrerio.commons.activities.CustomizationActivity;
import com.dalrerio.commons.activities.FAQActivity;
import com.dalrerio.commons.views.MyViewPager;
import com.google.android.material.tabs.TabLayout;
import com.smart.ocr.text.scanner.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.image.tools.AdManager;
import app.ocr.OcrLanguages;
import lib.app.commons.extensions.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The launcher's intent: ACTION_MAIN/CATEGORY_LAUNCHER resolved to the enabled alias. */
    static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.smart.ocr.text.scanner");
        // Resolving through the package manager finds the manifest entry the launcher would use,
        // an alias whose targetActivity is MainActivity.
        ActivityInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(MainActivity.class.getName(), entry.targetActivity);
        // The component is set to the alias, not to MainActivity, so the screen is started as a
        // launcher tap starts it.
        return intent.setComponent(new ComponentName(entry.packageName, entry.name));
    }

    /**
     * Static and shared by all tests in the package, so closeScreens must empty it after each
     * test.
     */
    static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Started and, after the test, destroyed: a live screen stays subscribed to the static event bus. */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume; the idle below runs the work those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        STARTED.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static ActivityController<MainActivity> launch() {
        return start(MainActivity.class, launcherIntent());
    }

    /** The splash the main screen started for its result (past the camera permission request). */
    static ShadowActivity.IntentForResult splashRequest(MainActivity activity) {
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        // Intents with no component, such as the camera permission request, are skipped; if the
        // splash was never requested the next result is null and this fails.
        while (forResult.intent.getComponent() == null) {
            forResult = shadowOf(activity).getNextStartedActivityForResult();
        }
        return forResult;
    }

    static void dropStartedActivities(MainActivity activity) {
        // Drains the started intents, so the next getNextStartedActivity sees only what a later
        // click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // taken
        }
    }

    /** Other screens' tests start without these screens, the history tab's database and the OCR language names the main screen fills. */
    @After
    public void closeScreens() {
        // Closing destroys each screen, which ends its subscription to the event bus.
        STARTED.forEach(ActivityController::close);
        STARTED.clear();
        closeDatabase();
        // Fresh maps rather than clearing, since the main screen fills these on launch.
        OcrLanguages.languageNames = new HashMap<>();
        OcrLanguages.fallbackLanguageNames = new HashMap<>();
    }

    static SharedPreferences prefs() {
        return UiUtils.getPreferenceStore(RuntimeEnvironment.getApplication()).prefs;
    }

    /** The launcher opens the main screen, which starts the splash for its result. */
    @Test
    public void launcherStartsMainScreenWithSplash() {
        MainActivity activity = launch().get();
        ShadowActivity.IntentForResult splash = splashRequest(activity);
        assertEquals(SplashActivity.class.getName(), splash.intent.getComponent().getClassName());
        // The request code the main screen uses for the splash.
        assertEquals(1000001, splash.requestCode);
        SharedPreferences prefs = prefs();
        // The first launch counts as run 1.
        assertEquals(1, prefs.getInt("app_run_count", 0));
        assertTrue(prefs.getBoolean("was_orange_icon_checked", false));
        assertEquals(ContextCompat.getColor(activity, R.color.color_primary), prefs.getInt("icon_color", 0));
        assertTrue(prefs.contains("default_navigation_bar_color") && prefs.contains("navigation_bar_color"));
        assertNotNull(prefs.getString("internal_storage_path", null));
        assertEquals("Afrikaans", OcrLanguages.languageNames.get("afr"));
        assertTrue(AdManager.getInstance().isInitialized());
        // No dialog on a first run: neither the rating prompt nor the unlock prompt.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** An update from an older version switches the icon once; every 4th run asks for a rating until rated; a locked app closes when the unlock is cancelled. */
    @Test
    public void laterRunsSwitchIconOnceAndAskForRating() {
        // Run count 3 becomes 4 on this launch, a multiple of 4, so the rating prompt shows; a red
        // icon colour plays an older install, so the icon is switched to the primary colour.
        prefs().edit().putInt("app_run_count", 3).putInt("icon_color", Color.RED).commit();
        MainActivity activity = launch().get();
        int primary = ContextCompat.getColor(activity, R.color.color_primary);
        assertEquals(primary, prefs().getInt("icon_color", 0));
        assertEquals(primary, prefs().getInt("last_icon_color", 0));
        PackageManager packageManager = activity.getPackageManager();
        // The switch enables the Orange alias, the launcher entry that goes with the new icon.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(
                new ComponentName(activity, "com.smart.ocr.text.scanner.activities.SplashActivity.Orange")));
        assertEquals(4, prefs().getInt("app_run_count", 0));
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Drains earlier intents so the store intent is the next one after the click.
        dropStartedActivities(activity);
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button records the rating and opens the app's store page.
        assertTrue(prefs().getBoolean("was_app_rated", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.smart.ocr.text.scanner", store.getDataString());

        // 7 becomes 8, again a multiple of 4, but was_app_rated is now set, so no prompt shows.
        prefs().edit().putInt("app_run_count", 7).commit();
        // Resets the dialog record, so getLatestDialog can only return a dialog from this launch.
        ShadowDialog.reset();
        launch();
        assertEquals(8, prefs().getInt("app_run_count", 0));
        assertNull(ShadowDialog.getLatestDialog());

        // With password protection on and a stored hash, launch shows the unlock prompt before
        // anything else.
        prefs().edit().putBoolean("app_password_protection", true).putString("app_password_hash", "71ceddff7fc4286cdf212bf7ab9999159637f2c2").commit();
        MainActivity locked = launch().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(locked.isFinishing());
        // Cancelling the unlock prompt finishes the screen instead of leaving it open.
        prompt.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locked.isFinishing());
    }

    /** Four tabs over the pager, tinted; back twice exits, once does not. */
    @Test
    public void tabsFollowPagerAndBackTwiceExits() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.main_tabs_holder);
        MyViewPager pager = activity.findViewById(R.id.view_pager);
        String[] labels = {"Camera", "History", "Tools", "Settings"};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_label)).getText().toString());
            // The pager's items are the very fragments held in fragmentList, each with its view
            // created.
            assertSame(activity.fragmentList.get(i), pager.getAdapter().instantiateItem(pager, i));
            assertNotNull(activity.fragmentList.get(i).getView());
        }
        // Selecting a tab moves the pager at once; moving the pager reselects the tab only after
        // the main looper idles.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getTabAt(1).isSelected());
        int primary = ContextCompat.getColor(activity, R.color.color_primary);
        // The selected tab's label takes the primary colour.
        assertEquals(primary, ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_item_label)).getCurrentTextColor());
        // Pausing stores the current page, 1, for the next start.
        controller.pause();
        assertEquals(1, prefs().getInt("last_used_view_pager_page", -1));
        controller.resume();

        // The first back press only shows the toast and leaves the screen open.
        pressBack(activity);
        assertFalse(activity.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // After 2600 ms the earlier press no longer counts, so the next press only toasts again
        // and the one after it exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        pressBack(activity);
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());

        // With press_back_twice off, a single press exits.
        prefs().edit().putBoolean("press_back_twice", false).commit();
        MainActivity second = launch().get();
        pressBack(second);
        assertTrue(second.isFinishing());
    }

    private static void pressBack(MainActivity activity) {
        // Sends a whole key press, down then up, as the system delivers it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each menu item opens its screen; About, FAQ and the colour editor work; the main screen re-tints. */
    @Test
    public void menuItemsOpenTheirScreens() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        // Drains the splash and other launch intents, so each menu click's intent is the next one.
        dropStartedActivities(activity);
        // LinkedHashMap keeps the clicks in the listed order; the settings item opens the FAQ
        // screen.
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(R.id.about, AboutActivity.class);
        screens.put(R.id.settings, FAQActivity.class);
        screens.put(R.id.custom, CustomizationActivity.class);
        screens.put(R.id.scan_qr_code, QRCodeScannerActivity.class);
        screens.put(R.id.image_to_pdf, ImageToPdfActivity.class);
        screens.put(R.id.text_to_pdf, TextToPdfActivity.class);
        screens.put(R.id.pdf_reader, PdfReaderActivity.class);
        screens.put(R.id.pdf_to_png, PdfToPngActivity.class);
        screens.put(R.id.crop_image, CropImageActivity2.class);
        screens.put(R.id.add_watermark, AddWatermarkActivity.class);
        Map<Integer, Intent> started = new LinkedHashMap<>();
        for (Map.Entry<Integer, Class<?>> screen : screens.entrySet()) {
            // clickMenuItem returns false when the menu has no such item, so every id must be in
            // the main screen's menu.
            assertTrue(shadow.clickMenuItem(screen.getKey()));
            Intent intent = shadow.getNextStartedActivity();
            assertEquals(screen.getValue().getName(), intent.getComponent().getClassName());
            started.put(screen.getKey(), intent);
        }
        assertTrue(shadow.clickMenuItem(R.id.share));
        // Share wraps an ACTION_SEND intent in a chooser.
        Intent chooser = shadow.getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Try OCR Text Scanner, it reads the text of any picture: https://play.google.com/store/apps/details?id=com.smart.ocr.text.scanner",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shadow.clickMenuItem(R.id.remove_ads));
        // Remove ads opens the store page of a separate package id.
        assertEquals("market://details?id=com.smart.ocr.text.scanner.pro", shadow.getNextStartedActivity().getDataString());

        AboutActivity about = start(AboutActivity.class, started.get(R.id.about)).get();
        assertEquals("OCR Text Scanner", ((TextView) about.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("Version 1.3.16", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        // The licenses view shows one line fewer than LICENSES has entries.
        assertEquals(AboutActivity.LICENSES.length - 1, ((TextView) about.findViewById(R.id.about_licenses)).getText().toString().split("\n").length);
        about.findViewById(R.id.about_faq).performClick();
        Intent faqIntent = shadowOf(about).getNextStartedActivity();
        FAQActivity faq = start(FAQActivity.class, faqIntent).get();
        LinearLayout holder = faq.findViewById(R.id.faq_holder);
        assertEquals(6, holder.getChildCount());
        assertEquals("Where are my scans stored?", ((TextView) holder.getChildAt(2)).getText().toString());

        // The main screen is paused while the colour editor is in front and resumed afterwards,
        // which is when it re-reads the colours.
        controller.pause();
        CustomizationActivity custom = start(CustomizationActivity.class, started.get(R.id.custom)).get();
        ((EditText) custom.findViewById(R.id.customization_icon_color)).setText("#zz");
        custom.findViewById(R.id.customization_save).performClick();
        assertFalse(custom.isFinishing());
        assertEquals("Not a color: #zz", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.customization_icon_color)).setText("#FF0000");
        ((EditText) custom.findViewById(R.id.customization_background_color)).setText("#000000");
        custom.findViewById(R.id.customization_save).performClick();
        assertTrue(custom.isFinishing());
        assertEquals(Color.RED, prefs().getInt("icon_color", 0));
        // On resume the tab labels take the new icon colour (red), and the tab bar and navigation
        // bar take the new background colour (black).
        controller.resume();
        TabLayout tabs = activity.findViewById(R.id.main_tabs_holder);
        assertEquals(Color.RED, ((TextView) tabs.getTabAt(3).getCustomView().findViewById(R.id.tab_item_label)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) tabs.getBackground()).getColor());
        assertEquals(Color.BLACK, activity.getWindow().getNavigationBarColor());
    }

    /** The screens' UI events reach the analytics stand-in once the App has set it. */
    @Test
    public void uiEventsReachAnalytics() {
        MainActivity activity = launch().get();
        ((TabLayout) activity.findViewById(R.id.main_tabs_holder)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The analytics events are logged under this tag, so ShadowLog captures them.
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertTrue(events.stream().anyMatch(e -> e.msg.equals("event scr_main Bundle[{show=}]")));
        // Selecting tab 1, History, logs the main screen's click event for that tab.
        assertTrue(events.stream().anyMatch(e -> e.msg.equals("event main_act_history Bundle[{click=}]")));
    }
}

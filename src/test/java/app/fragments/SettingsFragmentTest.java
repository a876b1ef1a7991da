/*
 * Robolectric tests that drive the main screen's settings page through its rows and dialogs, then
 * check the shared preferences, the history list, the password prompt, the written PDF and the
 * floating bubble that result. Each activity is started through start, which records its
 * controller so that tearDown can end it and put back the OcrLanguages tables the main screen
 * replaces. Clicks go through click, which idles the paused main looper so that posted work runs
 * before the assertions. Work on other threads is awaited with Host.waitFor. Tests that store a
 * scan build the database singleton first and close it in a finally block through
 * Host.closeDatabase.
 */
package app.fragments;

import static com.dalrerio.scanner.Host.closeDatabase;
import static com.dalrerio.scanner.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.dalrerio.floatwindow.server.FloatingService;
import com.dalrerio.scanner.App;
import com.dalrerio.scanner.activities.ImageToPdfActivity;
import com.dalrerio.scanner.activities.MainActivity;
import com.dalrerio.scanner.models.ImageModel;
import com.dalrerio.scanner.models.ScannerDatabase;
import com.google.android.material.tabs.TabLayout;
import com.smart.ocr.text.scanner.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import app.commons.dialogs.PasswordPrompt;
import app.image.tools.PdfQuality;
import app.image.tools.ScannerDbCallback;
import app.image.tools.ScannerHistoryDaoImpl;
import app.image.tools.ScannerHistoryEntry;
import app.ocr.OcrLanguages;
import lib.app.commons.extensions.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Every controller created by start, in start order; tearDown walks this list, and the locale
     * test reads element 0 to reach the main screen after it is rebuilt.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Captured when the test instance is built, before any activity runs, so tearDown can restore
     * the static tables.
     */
    private final Map<String, String> languageNames = OcrLanguages.languageNames;
    private final Map<String, String> fallbackLanguageNames = OcrLanguages.fallbackLanguageNames;
    /**
     * The main screen opened by openSettings; the locale test reassigns it to each rebuilt
     * instance.
     */
    private MainActivity activity;

    // The screens started here leave the event bus and the language tables as they found them.
    @After
    public void tearDown() {
        // Every recorded controller gets pause, stop and destroy in that lifecycle order,
        // including screens that were already finishing.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        OcrLanguages.languageNames = languageNames;
        OcrLanguages.fallbackLanguageNames = fallbackLanguageNames;
    }

    /**
     * Builds the activity with the given intent and records the controller before setup. Setup
     * runs create, start, post-create, resume and visible, and then the live instance is returned.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /**
     * Goes through UiUtils so that the test reads the same SharedPreferences the settings rows
     * write to.
     */
    private SharedPreferences prefs() {
        return UiUtils.getPreferenceStore(RuntimeEnvironment.getApplication()).prefs;
    }

    // The settings page of the main screen (all four pages are kept alive by its pager).
    private View openSettings() {
        activity = start(MainActivity.class, null);
        // Runs what the screen posted during setup, so the settings views can be looked up right
        // after.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView();
    }

    /**
     * The Robolectric main looper is paused, so idling is what runs the work a click posts before
     * the caller asserts.
     */
    private void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Each switch flips its preference and back; with back-twice off one back press leaves.
    // On a German device "Use English" makes the screens English (month names too) and back.
    @Test
    @Config(qualifiers = "de-rDE")
    public void switchesFlipTheirPreferences() throws Exception {
        try {
            long time = storeScan();
            // commit writes synchronously, so the values are stored before the screen opens. They
            // make the first history row use this pattern with 24-hour time, which matches the
            // text assertMonthNames builds.
            prefs().edit().putString("date_format", "d MMMM yyyy").putBoolean("use_24_hour_format", true).commit();
            View root = openSettings();
            // The first click turns back-twice off, so the single onBackPressed that follows
            // finishes the activity.
            click(root, R.id.settings_press_back_twice_holder);
            assertFalse(prefs().getBoolean("press_back_twice", true));
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            // The second click turns the preference back on, so the rest of the test runs with the
            // preference as it was.
            click(root, R.id.settings_press_back_twice_holder);
            assertTrue(prefs().getBoolean("press_back_twice", false));
            assertMonthNames(root, time, Locale.GERMANY);

            // A hidden view would still accept performClick, so the row is checked to be shown
            // before it is clicked.
            assertEquals(View.VISIBLE, root.findViewById(R.id.settings_use_english_holder).getVisibility());
            // Toggling rebuilds the screen. The rebuilt instance is read again from the first
            // recorded controller, because the old reference no longer shows the new views.
            click(root, R.id.settings_use_english_holder);
            assertTrue(prefs().getBoolean("use_english", false));
            assertTrue(prefs().getBoolean("was_use_english_toggled", false));
            // The screen is rebuilt in English.
            activity = (MainActivity) started.get(0).get();
            // Locale.ENGLISH has no country, so the first locale of the resources must carry none
            // after the switch.
            assertEquals(Locale.ENGLISH, activity.getResources().getConfiguration().getLocales().get(0));
            root = activity.getWindow().getDecorView();
            // The same stored time now has to show English month names, both in the row and in the
            // dialog.
            assertMonthNames(root, time, Locale.ENGLISH);

            // Toggling again rebuilds the screen once more, back in German, and the instance is
            // fetched the same way.
            click(root, R.id.settings_use_english_holder);
            assertFalse(prefs().getBoolean("use_english", true));
            activity = (MainActivity) started.get(0).get();
            assertMonthNames(activity.getWindow().getDecorView(), time, Locale.GERMANY);
        } finally {
            // Runs even when an assertion fails, so the next test does not find the database
            // singleton still open.
            closeDatabase();
        }
    }

    // The history row of the scan at time and today's date in the date and time format dialog.
    private void assertMonthNames(View root, long time, Locale locale) {
        RecyclerView history = root.findViewById(R.id.rv_RecycleList);
        // Expected row text: the stored date pattern followed by ", HH:mm", because 24-hour time
        // was set. MMMM writes the full month name in the given locale.
        String row = new SimpleDateFormat("d MMMM yyyy, HH:mm", locale).format(new Date(time));
        // The row is filled from the database off the main thread, so waitFor idles until there is
        // exactly one row and it shows the expected text.
        waitFor(() -> history.getChildCount() == 1
                && row.equals(((TextView) history.getChildAt(0).findViewById(R.id.txtv_create_time)).getText().toString()));
        click(root, R.id.settings_change_date_time_format_holder);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each radio option carries its pattern as its tag. The one tagged with the stored pattern
        // has its label looked up here.
        TextView today = dialog.findViewById(R.id.date_time_format_radio_group).findViewWithTag("d MMMM yyyy");
        // The dialog previews today's date, not the scan time, formatted in the expected locale.
        assertEquals(new SimpleDateFormat("d MMMM yyyy", locale).format(new Date()), today.getText().toString());
        // Closing the dialog leaves the settings page in front for the caller's next click.
        dialog.dismiss();
    }

    // A stored scan of 9 March 2024, 17:45; its time.
    private static long storeScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Replaces the app's database singleton with a file-backed Room database under the app's
        // name, with ScannerDbCallback attached. The screen opened afterwards reads this entry
        // through the same singleton.
        ScannerDatabase.instance = Room.databaseBuilder(app, ScannerDatabase.class, "auto_ocr_database.db")
                .addCallback(new ScannerDbCallback(app)).build();
        // GregorianCalendar uses the default time zone, and the row is later formatted in the same
        // zone, so the row shows 17:45. The month argument is the zero-based Calendar constant.
        long time = new GregorianCalendar(2024, Calendar.MARCH, 9, 17, 45).getTimeInMillis();
        // The arguments follow the entry's constructor order. The image path points into the cache
        // folder, but no file is written there.
        ScannerHistoryEntry entry = new ScannerHistoryEntry(null, "", "Scan", "eng", 90, new File(app.getCacheDir(), "scan.png").getPath(),
                time, time, 20240309, "", 0, false, false, false, false, false, false, false, "", "", "",
                0L, 0L, 0L, 0, 0, 0, false, false, false);
        ScannerHistoryDaoImpl dao = (ScannerHistoryDaoImpl) ScannerDatabase.instance.getScannerDao();
        // Room rejects queries on the main thread unless allowed, so the insert runs on a worker
        // thread. get() blocks until the insert is done and rethrows any failure.
        Executors.newSingleThreadExecutor().submit(() -> dao.insert(entry)).get();
        return time;
    }

    /**
     * Depth-first, pre-order search: the view itself is checked first, then its children in index
     * order, and the first match wins. null means that no TextView in the subtree holds exactly
     * that text. contentEquals compares with any CharSequence, including spanned text.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Types the PIN on the prompt's keypad ('<' presses Delete) and presses its OK key.
    private static void typePin(Dialog dialog, String pin) {
        // The keys are found by their label text inside the PIN keypad, not by id.
        View keypad = dialog.findViewById(R.id.password_prompt_pin);
        for (char digit : pin.toCharArray()) {
            // '<' maps to the key labelled Delete. Every other character must match a key label;
            // otherwise findByText returns null and the click throws.
            findByText(keypad, digit == '<' ? "Delete" : String.valueOf(digit)).performClick();
        }
        // OK submits the entry. The idle that follows lets the prompt act on it before the caller
        // checks.
        findByText(keypad, "OK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A PIN set twice is stored as its SHA-1 hash; the right PIN turns protection off again.
    @Test
    public void pinSetsAndClearsProtection() {
        View root = openSettings();
        click(root, R.id.settings_app_password_protection_holder);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The first entry of a new PIN only records it, and nothing is stored until a confirming
        // entry follows.
        typePin(prompt, "1234");
        assertTrue(prompt.isShowing());
        // An equal second entry completes the setup.
        typePin(prompt, "1234");
        assertFalse(prompt.isShowing());
        assertTrue(prefs().getBoolean("app_password_protection", false));
        // A fixed hex digest that follows from the PIN typed above. Changing that PIN means
        // changing this expected value.
        assertEquals("71ceddff7fc4286cdf212bf7ab9999159637f2c2", prefs().getString("app_password_hash", ""));
        assertEquals(PasswordPrompt.PROTECTION_PIN, prefs().getInt("app_protection_type", -1));
        assertTrue(((CompoundButton) root.findViewById(R.id.settings_app_password_protection)).isChecked());
        // After a successful setup a separate message dialog opens, and it is now the latest
        // dialog.
        Dialog message = ShadowDialog.getLatestDialog();
        assertNotNull(findByText(message.getWindow().getDecorView(), activity.getString(R.string.protection_setup_successfully)));
        message.dismiss();

        // A wrong PIN changes nothing; the right one turns protection off and clears the hash.
        click(root, R.id.settings_app_password_protection_holder);
        // With protection on, the row opens an unlock prompt instead of the setup prompt. A wrong
        // PIN there leaves the preferences unchanged.
        typePin(ShadowDialog.getLatestDialog(), "9999");
        assertTrue(prefs().getBoolean("app_password_protection", false));
        // A fresh prompt is opened for the right PIN rather than reusing the previous one.
        click(root, R.id.settings_app_password_protection_holder);
        typePin(ShadowDialog.getLatestDialog(), "1234");
        assertFalse(prefs().getBoolean("app_password_protection", true));
        // The default of null lets the assertion tell an empty stored string apart from a removed
        // key.
        assertEquals("", prefs().getString("app_password_hash", null));
    }

    // With a PIN set, the next start of the main screen asks for it: a wrong PIN closes the
    // app, the right one lets it open.
    @Test
    public void mainScreenAsksForTheStoredPin() {
        View root = openSettings();
        click(root, R.id.settings_app_password_protection_holder);
        Dialog setup = ShadowDialog.getLatestDialog();
        typePin(setup, "2580");
        typePin(setup, "2580");
        // Closes the success message, so it is not mistaken for the start-up prompt below.
        ShadowDialog.getLatestDialog().dismiss();

        // A second MainActivity, started fresh, reads the stored protection and shows the prompt
        // during setup.
        MainActivity locked = start(MainActivity.class, null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // With a secret already stored only the matching entry mode is offered, so the tab bar is
        // hidden.
        assertEquals(View.GONE, prompt.findViewById(R.id.password_prompt_tabs).getVisibility());
        typePin(prompt, "1111");
        // The locked screen stays in the started list, so tearDown still ends its lifecycle.
        assertTrue(locked.isFinishing());

        MainActivity unlocked = start(MainActivity.class, null);
        prompt = ShadowDialog.getLatestDialog();
        // Worked: keys 2, 5, 8, 6, 7 and then two Deletes leave 258, and 0 makes 2580, which is
        // the stored PIN.
        typePin(prompt, "25867<<0");
        assertFalse(prompt.isShowing());
        assertFalse(unlocked.isFinishing());
    }

    // Runs the main looper (and lets other threads work) until the condition holds.
    // The date format picked in Settings is the one the history rows show.
    @Test
    public void chosenDateFormatShowsInTheHistory() throws Exception {
        try {
            long time = storeScan();
            // Starts in 12-hour mode, so the expected 17:45 shows that the dialog's 24-hour choice
            // took effect.
            prefs().edit().putBoolean("use_24_hour_format", false).commit();
            View root = openSettings();
            RecyclerView history = root.findViewById(R.id.rv_RecycleList);
            // The row must exist before the format changes, so that the later wait sees it
            // rewritten and not drawn for the first time.
            waitFor(() -> history.getChildCount() == 1);

            click(root, R.id.settings_change_date_time_format_holder);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            RadioGroup formats = dialog.findViewById(R.id.date_time_format_radio_group);
            // The format option is found by its pattern tag.
            formats.findViewWithTag("yyyy-MM-dd").performClick();
            // The click toggles the 24-hour box, which starts off because of the preference set
            // above.
            dialog.findViewById(R.id.date_time_format_24_hour).performClick();
            // The positive button applies both choices together.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The same row view is held, so the wait observes it being rebound. The pattern
            // yyyy-MM-dd plus 24-hour time gives the ISO date of the stored scan, a comma, and
            // 17:45.
            TextView row = history.getChildAt(0).findViewById(R.id.txtv_create_time);
            waitFor(() -> "2024-03-09, 17:45".equals(row.getText().toString()));
        } finally {
            closeDatabase();
        }
    }

    // The PDF quality picked in Settings is the page size limit of images to PDF.
    @Test
    public void chosenPdfQualityLimitsTheImagesToPdfPages() throws Exception {
        View root = openSettings();
        click(root, R.id.settings_created_pdf_quality_holder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The label must match exactly, including its trailing space, for findByText to find it.
        findByText(dialog.findViewById(R.id.dialog_radio_group), "Low (small size) ").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking an option closes the dialog; there is no confirm button.
        assertFalse(dialog.isShowing());
        assertEquals("Low", ((TextView) root.findViewById(R.id.settings_created_pdf_quality)).getText().toString());

        File image = new File(activity.getCacheDir(), "page.png");
        // A solid blue 3000x2000 bitmap saved as PNG is the single page. PNG is lossless, so the
        // quality argument of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageModel> pages = new ArrayList<>();
        pages.add(new ImageModel(Uri.fromFile(image), System.currentTimeMillis(), ""));
        // The page list is passed under the extra key that the tool screen reads.
        Intent intent = new Intent(activity, ImageToPdfActivity.class).putParcelableArrayListExtra("image_model_list", pages);
        ImageToPdfActivity toPdf = start(ImageToPdfActivity.class, intent);
        // What the main screen started (its splash, the camera permission) is not looked at here.
        while (shadowOf(toPdf).getNextStartedActivityForResult() != null) {
        }
        // Saving asks for a target document with ACTION_CREATE_DOCUMENT. The request may be posted
        // rather than sent at once, so the test waits for it with peek.
        toPdf.findViewById(R.id.btn_save_pdf).performClick();
        waitFor(() -> shadowOf(toPdf).peekNextStartedActivityForResult() != null);
        // Unlike peek, get removes the request, so it is answered exactly once.
        Intent create = shadowOf(toPdf).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        File picked = new File(toPdf.getFilesDir(), "picked.pdf");
        // Answers RESULT_OK with a file URI as the data, and the screen writes the PDF to that
        // file.
        shadowOf(toPdf).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The PDF is written off the main thread, so the test waits until the file has content.
        waitFor(() -> picked.length() > 0);
        // try-with-resources closes the page before the renderer, which PdfRenderer requires.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY));
             PdfRenderer.Page page = renderer.openPage(0)) {
            // The first page's width must equal the LOW size limit, which shows that the chosen
            // quality reached the written PDF.
            assertEquals(PdfQuality.LOW.sizeLimit, page.getWidth());
        }
    }

    private static void touch(View view, int action, float x, float y, long time) {
        // The down time is 0, with the given event time, action and position, and meta state 0.
        // The event is recycled after dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // The row shows the bubble once the overlay may be drawn; it drags, a tap opens the
    // main screen, and the row turned off takes the bubble away.
    @Test
    public void floatingBubbleFollowsTheRow() {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part of binding: the service the system would create for the bind.
        FloatingService service = Robolectric.buildService(FloatingService.class).create().get();
        // Binding to FloatingService by component now delivers this service's binder, so the
        // screen works with the same instance the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatingService.class), service.onBind(new Intent()));
        View root = openSettings();
        CompoundButton row = root.findViewById(R.id.settings_float_window);

        // Without the permission the row only asks for it.
        ShadowSettings.setCanDrawOverlays(false);
        // The click shows a permission message instead of the bubble and leaves the row unchecked.
        click(root, R.id.settings_float_window_holder);
        assertEquals(app.getString(R.string.enable_floating_window_permission), ShadowToast.getTextOfLatestToast());
        assertFalse(row.isChecked());
        // Even without the permission, the service is already bound with exactly one connection.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        ShadowSettings.setCanDrawOverlays(true);
        click(root, R.id.settings_float_window_holder);
        // The App companion holds the floating window, whose view is the bubble placed inside the
        // service's frame.
        View bubble = App.Companion.getFloatingWindow().view;
        assertTrue(row.isChecked());
        assertTrue(prefs().getBoolean("enable_floating_window", false));
        assertEquals(service.controlFrame, bubble.getParent());
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // ShadowWindowManagerImpl records the views added to the window manager, and the service's
        // control window must be among them.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(service.controlWindowView));

        View control = service.controlWindowView;
        // Worked drag: down at (100,100), a move to (300,500), then up. The window's x becomes 300
        // minus half the control's measured width and y becomes 500 minus its full height, so the
        // pointer ends at the bottom centre of the control.
        touch(control, MotionEvent.ACTION_DOWN, 100, 100, 0);
        touch(control, MotionEvent.ACTION_MOVE, 300, 500, 50);
        touch(control, MotionEvent.ACTION_UP, 300, 500, 60);
        assertEquals(300 - control.getMeasuredWidth() / 2, service.wmControlParams.x);
        assertEquals(500 - control.getMeasuredHeight(), service.wmControlParams.y);

        // A down and an up at the same point, 50 ms apart and long after the drag, count as a tap.
        touch(control, MotionEvent.ACTION_DOWN, 300, 500, 1000);
        touch(control, MotionEvent.ACTION_UP, 300, 500, 1050);
        // Advancing the looper clock by one second lets any delayed work from the tap run before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // A third click, with the overlay permission still granted, turns the row off.
        click(root, R.id.settings_float_window_holder);
        assertFalse(row.isChecked());
        assertFalse(prefs().getBoolean("enable_floating_window", true));
        assertNull(bubble.getParent());
        assertEquals(View.GONE, service.controlFrame.getVisibility());
    }
    // Draws the pattern through the dots given as row * 3 + column.
    private static void drawPattern(Dialog dialog, int... dots) {
        View view = dialog.findViewById(R.id.password_prompt_pattern);
        // The pattern view is treated as a 3x3 grid of cells, each a third of the width. The y
        // positions use the same cell size, so this assumes the view is square.
        float cell = view.getWidth() / 3f;
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Worked: dot 7 is column 7 % 3 = 1 and row 7 / 3 = 2, so the touch lands at (1.5 *
            // cell, 2.5 * cell), the centre of that cell. Events are 10 ms apart.
            touch(view, action, (dots[i] % 3 + 0.5f) * cell, (dots[i] / 3 + 0.5f) * cell, i * 10);
        }
        int last = dots[dots.length - 1];
        // The gesture ends with ACTION_UP on the last dot, 10 ms after the last move.
        touch(view, MotionEvent.ACTION_UP, (last % 3 + 0.5f) * cell, (last / 3 + 0.5f) * cell, dots.length * 10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A new secret needs two equal entries; a stored pattern asks on the pattern tab alone, and
    // cancelling that leaves the protection as it was.
    @Test
    public void newPatternNeedsTwoEqualEntries() {
        View root = openSettings();
        click(root, R.id.settings_app_password_protection_holder);
        Dialog prompt = ShadowDialog.getLatestDialog();
        TabLayout tabs = prompt.findViewById(R.id.password_prompt_tabs);
        // Tab 1 switches the setup prompt to pattern entry.
        tabs.getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, prompt.findViewById(R.id.password_prompt_pin).getVisibility());
        // Dots 0, 3, 6, 7 run down the left column and then one step right along the bottom row.
        drawPattern(prompt, 0, 3, 6, 7);
        // A differing second entry is rejected, and the prompt shows the mismatch message.
        drawPattern(prompt, 0, 4, 8);
        assertEquals(activity.getString(R.string.secrets_do_not_match), ((TextView) prompt.findViewById(R.id.password_prompt_message)).getText().toString());
        assertFalse(prefs().getBoolean("app_password_protection", false));
        // After a mismatch the prompt starts over, so two more equal entries are needed.
        drawPattern(prompt, 0, 3, 6, 7);
        drawPattern(prompt, 0, 3, 6, 7);
        assertFalse(prompt.isShowing());
        assertTrue(prefs().getBoolean("app_password_protection", false));
        assertEquals(PasswordPrompt.PROTECTION_PATTERN, prefs().getInt("app_protection_type", -1));
        // A fixed hex digest that follows from the pattern 0, 3, 6, 7. Any other pattern needs a
        // different expected value.
        assertEquals("615dcf9c19a86d92652c88d632a81884f14604e0", prefs().getString("app_password_hash", ""));
        // Closes the success message before the row is clicked again.
        ShadowDialog.getLatestDialog().dismiss();

        click(root, R.id.settings_app_password_protection_holder);
        AlertDialog unlock = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, unlock.findViewById(R.id.password_prompt_tabs).getVisibility());
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.password_prompt_pattern).getVisibility());
        // The negative button is the cancel path of the unlock prompt.
        unlock.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unlock.isShowing());
        assertTrue(prefs().getBoolean("app_password_protection", false));
        assertTrue(((CompoundButton) root.findViewById(R.id.settings_app_password_protection)).isChecked());
    }
}

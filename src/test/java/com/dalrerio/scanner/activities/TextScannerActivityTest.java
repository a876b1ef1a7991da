/*
 * Runs the OCR screen end to end on rendered PNG pages. A page image is drawn, its file Uri starts
 * TextScannerActivity, and the layout-and-language dialog is answered. The intent that starts
 * ScannerResultActivity then carries the stored entry. That entry is checked against the Room row,
 * the saved image, the result screen and a HistoryFragment list. The failure paths cover a blank
 * page, a Uri to a missing file, and no Uri at all.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.Host.closeDatabase;
import static com.dalrerio.scanner.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrerio.scanner.models.ScannerDatabase;
import com.smart.ocr.text.scanner.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.fragments.HistoryFragment;

import app.image.tools.ScannerHistoryEntry;
import app.ocr.language.LanguageItem;

@RunWith(RobolectricTestRunner.class)
public class TextScannerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        closeDatabase();
    }

    @Test
    public void readsThePrintedLinesStoresThemAndOpensTheResult() throws Exception {
        // The three lines are separated by newlines, and page draws them 90 pixels apart.
        Uri uri = Uri.fromFile(page("Hello brave world\nFish & chips\nThe third line"));
        TextScannerActivity activity = start(uri);

        // eng is the only code offered, so the pick is also the preselected item.
        answerLayoutQuestion("eng", "eng");
        // peek leaves the intent queued for the getNextStartedActivity call below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScannerResultActivity.class.getName(), started.getComponent().getClassName());
        ScannerHistoryEntry entry = (ScannerHistoryEntry) started.getSerializableExtra("scanner_entry");
        assertEquals("eng", entry.sourceLanguage);
        // entry.accuracy is included in the failure message, so a low score shows its value.
        assertTrue("accuracy " + entry.accuracy, entry.accuracy >= 92);
        // the page image is stored as the app loaded it
        Bitmap stored;
        try (FileInputStream in = new FileInputStream(entry.ocrImagePath)) {
            stored = BitmapFactory.decodeStream(in);
        }
        // 900x300 is the size page draws, so the stored image keeps the page's original size.
        assertEquals(900, stored.getWidth());
        assertEquals(300, stored.getHeight());
        // and the history row holds the words and the image
        try (Cursor row = ScannerDatabase.instance.getOpenHelper().getReadableDatabase().query(
                "SELECT ocr_utf8_text, ocr_image_path, source_lang FROM scanner_history WHERE id = ?",
                new Object[]{entry.historyId})) {
            assertTrue(row.moveToFirst());
            assertEquals(entry.ocrUtf8Text, row.getString(0));
            assertEquals(entry.ocrImagePath, row.getString(1));
            assertEquals("eng", row.getString(2));
        }
        waitFor(activity::isFinishing);

        // The result screen and the history row show the page's three lines apart.
        String lines = "Hello brave world\nFish & chips\nThe third line";
        ScannerResultActivity result = Robolectric.buildActivity(ScannerResultActivity.class, started).setup().get();
        assertEquals(lines, ((TextView) result.findViewById(R.id.editText_document)).getText().toString());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists for findViewById on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HistoryFragment()).commitNow();
        RecyclerView history = host.findViewById(R.id.rv_RecycleList);
        // The list fills asynchronously, and exactly one row is expected because this test stored
        // one entry.
        waitFor(() -> history.getChildCount() == 1);
        assertEquals(lines, ((TextView) history.getChildAt(0).findViewById(R.id.txtv_source_text)).getText().toString());
    }

    @Test
    public void blankPageUnreadableUriAndNoUriEndAsTheCodeSays() throws Exception {
        // A page without text is stored with no text, and the result screen still opens.
        TextScannerActivity blank = start(Uri.fromFile(page(null)));
        answerLayoutQuestion("eng", "eng");
        waitFor(() -> shadowOf(blank).peekNextStartedActivity() != null);
        ScannerHistoryEntry entry = (ScannerHistoryEntry)
                shadowOf(blank).getNextStartedActivity().getSerializableExtra("scanner_entry");
        // trim allows for whitespace coming back for an empty page.
        assertEquals("", entry.ocrUtf8Text.trim());
        assertTrue(new File(entry.ocrImagePath).isFile());

        // An image that cannot be read ends the screen as an OCR error: toast, cancelled.
        ShadowDialog.reset();
        TextScannerActivity unreadable = start(Uri.fromFile(new File(app.getCacheDir(), "missing.png")));
        waitFor(unreadable::isFinishing);
        assertEquals(app.getString(R.string.unknown_error_occurred), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unreadable).getResultCode());
        // No layout dialog appears for an image that cannot be read.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(unreadable).getNextStartedActivity());

        // Without a Uri the screen closes at once.
        ShadowToast.reset();
        TextScannerActivity none = start(null);
        // The screen is already finishing right after setup, with no waiting.
        assertTrue(none.isFinishing());
        assertEquals(app.getString(R.string.unknown_error_occurred), ShadowToast.getTextOfLatestToast());
    }

    static TextScannerActivity start(Uri data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextScannerActivity.class).setData(data);
        // setup() takes the activity through create, start, postCreate, resume and visible.
        ActivityController<TextScannerActivity> controller = Robolectric.buildActivity(TextScannerActivity.class, intent);
        return controller.setup().get();
    }

    /**
     * The user picks the one-column layout and the language pick among the offered ones (the
     * installed languages, English selected first), and starts the scan.
     */
    public static void answerLayoutQuestion(String pick, String... offered) {
        // The dialog appears asynchronously, so the test waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.page_layout).performClick();
        Spinner spinner = dialog.findViewById(R.id.button_language);
        List<String> codes = new ArrayList<>();
        // Collects the offered language codes in spinner order for comparison with offered.
        for (int i = 0; i < spinner.getCount(); i++) {
            codes.add(((LanguageItem) spinner.getItemAtPosition(i)).code);
        }
        assertEquals(Arrays.asList(offered), codes);
        assertEquals("eng", ((LanguageItem) spinner.getSelectedItem()).code);
        // The selection is set without animation. Idling the looper delivers the selection
        // callback before the positive button starts the scan.
        spinner.setSelection(codes.indexOf(pick), false);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A white page with the lines printed in black (no words: a blank page), as a PNG file. */
    static File page(String words) throws Exception {
        // The 900x300 page holds three 64-px lines at baselines 90, 180 and 270. A fourth line
        // would fall at 360, off the page.
        Bitmap bitmap = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (words != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(64);
            String[] lines = words.split("\n");
            for (int i = 0; i < lines.length; i++) {
                canvas.drawText(lines[i], 40, 90 + i * 90, paint);
            }
        }
        // The file name depends only on whether words is null, so a second call of the same kind
        // overwrites the first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), (words == null ? "blank" : "page") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

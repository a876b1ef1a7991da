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

import androidx.appcompat.app.AlertDialog;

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
    public void readsThePrintedWordsStoresThemAndOpensTheResult() throws Exception {
        Uri uri = Uri.fromFile(page("Hello brave world"));
        TextScannerActivity activity = start(uri);

        answerLayoutQuestion();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScannerResultActivity.class.getName(), started.getComponent().getClassName());
        ScannerHistoryEntry entry = (ScannerHistoryEntry) started.getSerializableExtra("scanner_entry");
        assertTrue(entry.ocrUtf8Text, entry.ocrUtf8Text.contains("Hello brave world"));
        assertEquals("eng", entry.sourceLanguage);
        assertTrue("accuracy " + entry.accuracy, entry.accuracy >= 92);
        // the page image is stored as the app loaded it
        Bitmap stored;
        try (FileInputStream in = new FileInputStream(entry.ocrImagePath)) {
            stored = BitmapFactory.decodeStream(in);
        }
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
    }

    @Test
    public void blankPageUnreadableUriAndNoUriEndAsTheCodeSays() throws Exception {
        // A page without text is stored with no text, and the result screen still opens.
        TextScannerActivity blank = start(Uri.fromFile(page(null)));
        answerLayoutQuestion();
        waitFor(() -> shadowOf(blank).peekNextStartedActivity() != null);
        ScannerHistoryEntry entry = (ScannerHistoryEntry)
                shadowOf(blank).getNextStartedActivity().getSerializableExtra("scanner_entry");
        assertEquals("", entry.ocrUtf8Text.trim());
        assertTrue(new File(entry.ocrImagePath).isFile());

        // An image that cannot be read ends the screen as an OCR error: toast, cancelled.
        ShadowDialog.reset();
        TextScannerActivity unreadable = start(Uri.fromFile(new File(app.getCacheDir(), "missing.png")));
        waitFor(unreadable::isFinishing);
        assertEquals(app.getString(R.string.unknown_error_occurred), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unreadable).getResultCode());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(unreadable).getNextStartedActivity());

        // Without a Uri the screen closes at once.
        ShadowToast.reset();
        TextScannerActivity none = start(null);
        assertTrue(none.isFinishing());
        assertEquals(app.getString(R.string.unknown_error_occurred), ShadowToast.getTextOfLatestToast());
    }

    private TextScannerActivity start(Uri data) {
        Intent intent = new Intent(app, TextScannerActivity.class).setData(data);
        ActivityController<TextScannerActivity> controller = Robolectric.buildActivity(TextScannerActivity.class, intent);
        return controller.setup().get();
    }

    // The user picks the one-column layout, keeps English and starts the scan.
    private void answerLayoutQuestion() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.page_layout).performClick();
        // English, the data the app ships with, is the language offered first
        Spinner spinner = dialog.findViewById(R.id.button_language);
        assertEquals("eng", ((LanguageItem) spinner.getSelectedItem()).code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A white page with the words printed in black (no words: a blank page), as a PNG file.
    private File page(String words) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (words != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(64);
            canvas.drawText(words, 40, 170, paint);
        }
        File file = new File(app.getCacheDir(), (words == null ? "blank" : "page") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

/*
 * Exercises the OCR result screen and the large-image viewer against a real Room database, with
 * Robolectric shadows for speech, printing, the clipboard, toasts and the media store. Each test
 * first stores a history entry, with a small rendered page image, through the DAO on a worker
 * thread. It then opens the screen through ScannerResultActivity.launch, so the intent is built
 * the same way the app builds it. The test instance registers on the default EventBus to collect
 * OcrTextResult events, and setUp and tearDown pair that registration with a database reset and
 * close. Helpers wait for the print job, read back the share-sheet intent and check MediaStore
 * inserts byte for byte.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.Host.closeDatabase;
import static com.dalrerio.scanner.Host.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.room.Room;

import com.dalrerio.scanner.models.ScannerDatabase;
import com.smart.ocr.text.scanner.R;
import com.squareup.picasso.PicassoProvider;

import host.print.ShadowPrintManager;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.image.tools.OcrTextResult;
import app.image.tools.ScannerDbCallback;
import app.image.tools.ScannerHistoryDaoImpl;
import app.image.tools.ScannerHistoryEntry;
import app.ocr.OcrLanguages;
import app.scanner.tasks.LargeImageExportPermissionCallback;
import app.scanner.tasks.StoragePermissionCallback;
import app.storage.io.StorageUtils;
import kotlin.jvm.internal.Ref;

@RunWith(RobolectricTestRunner.class)
public class ScannerResultActivityTest {
    /**
     * The sentence contains umlauts and ß. The speech check expects it spoken in German, and the
     * PDF check expects these characters to come back intact from the printed document.
     */
    private static final String GERMAN = "Der kleine Hund läuft jeden Morgen schnell über die Straße zum Garten.";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * EventBus by default delivers on the posting thread, which need not be the test thread, so
     * the list is synchronized.
     */
    private final List<OcrTextResult> textEvents = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Clearing the singleton makes storeEntry build a fresh database for this test instead of
        // reusing one closed by the last tearDown.
        ScannerDatabase.instance = null;
        // Registration must come before any save so that onTextResult sees the event.
        // Unregistering in tearDown keeps an old test instance from collecting a later test's
        // events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        closeDatabase();
    }

    @Subscribe
    public void onTextResult(OcrTextResult event) {
        textEvents.add(event);
    }

    @Test
    public void showsTheEntryAndSavesTheEditedText() throws Exception {
        // languageNames is a shared static map. Mapping deu here gives the source-language label a
        // name to show.
        OcrLanguages.languageNames.put("deu", "German");
        // The stored text keeps its HTML tags; the assertion below expects the screen to show it
        // without them.
        ScannerHistoryEntry entry = storeEntry("<b>Guten</b> Morgen");
        ScannerResultActivity activity = launch(entry);
        EditText text = activity.findViewById(R.id.editText_document);
        assertEquals("Guten Morgen", text.getText().toString());
        assertEquals("German", ((TextView) activity.findViewById(R.id.txtv_source_lang)).getText().toString());
        // The page image is loaded asynchronously, so the test waits for it before touching the
        // menu.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.imgv_ocr)).getDrawable() != null);

        // Save stays hidden until the text differs from the stored one.
        MenuItem save = activity.menu.findItem(R.id.save);
        assertFalse(save.isVisible());
        text.setText("Guten Abend");
        assertTrue(save.isVisible());
        shadowOf(activity).clickMenuItem(R.id.save);
        // Saving finishes the activity; only after that are the row and the event checked.
        waitFor(activity::isFinishing);

        // historyId is concatenated into the SQL. It is the numeric id returned by the DAO insert.
        try (Cursor row = query("SELECT ocr_utf8_text, is_edited FROM scanner_history WHERE id = " + entry.historyId)) {
            assertTrue(row.moveToFirst());
            assertEquals("Guten Abend", row.getString(0));
            assertEquals(1, row.getInt(1));
        }
        assertEquals(1, textEvents.size());
        // The event's timestamp field is expected to carry the historyId. The cast to long selects
        // the long overload of assertEquals.
        assertEquals((long) entry.historyId, textEvents.get(0).timestamp);
        assertEquals("Guten Abend", textEvents.get(0).ocrText);
    }

    @Test
    public void textButtonsSpeakPrintTranslateCopyAndShare() throws Exception {
        // This declares German available in the shadow engine, so setting the de language can
        // succeed.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
        ScannerResultActivity activity = launch(storeEntry(GERMAN));

        click(activity, R.id.imgv_voice);
        waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test calls onInit with SUCCESS itself so that speaking goes ahead on this engine.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(GERMAN, shadowOf(speech).getLastSpokenText());
        assertEquals("de", shadowOf(speech).getCurrentLanguage().getLanguage());

        click(activity, R.id.imgv_print);
        ShadowPrintManager.Job job = printed("OCR Text Scanner_pdf_document");
        try (PDDocument document = Loader.loadPDF(job.getDocument())) {
            // Whitespace is collapsed because PDFTextStripper breaks lines wherever the PDF layout
            // wraps the text.
            assertEquals(GERMAN, new PDFTextStripper().getText(document).replaceAll("\\s+", " ").trim());
        }

        click(activity, R.id.imgv_translate);
        // Translation starts ACTION_PROCESS_TEXT directly, with no chooser.
        Intent translate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PROCESS_TEXT, translate.getAction());
        assertEquals(GERMAN, translate.getStringExtra(Intent.EXTRA_PROCESS_TEXT));

        click(activity, R.id.imgv_clipboard);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(GERMAN, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity, R.id.imgv_share);
        Intent share = chosen(activity);
        assertEquals("text/plain", share.getType());
        assertEquals(GERMAN, share.getStringExtra(Intent.EXTRA_TEXT));

        // Leaving the screen shuts the speech engine down.
        activity.onDestroy();
        assertTrue(shadowOf(speech).isShutdown());
    }

    @Test
    public void imageButtonsPrintSaveShareAndOpenTheLargeViewer() throws Exception {
        ScannerHistoryEntry entry = storeEntry("Seite");
        ScannerResultActivity activity = launch(entry);

        click(activity, R.id.imgv_print_target);
        // The image print job has a different name from the text PDF job above.
        printed("OCR Text Scanner");

        // assertSavedToPictures arranges for this insert to get id 7, which is the row checked on
        // the next line.
        assertSavedToPictures(() -> click(activity, R.id.imgv_save_target), entry.ocrImagePath);
        CropImageActivityTest.assertPictureRow(7, true);

        click(activity, R.id.imgv_share_target);
        Intent share = chosen(activity);
        assertEquals("image/png", share.getType());
        // The shared stream is a content Uri rather than a file path.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        click(activity, R.id.imgv_ocr);
        Intent large = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowLargeImageActivity.class.getName(), large.getComponent().getClassName());
        // The viewer receives the image path under the ocr_image_path extra.
        assertEquals(entry.ocrImagePath, large.getStringExtra("ocr_image_path"));

        // Without its image file the save says it failed and leaves no empty picture.
        assertTrue(new File(entry.ocrImagePath).delete());
        click(activity, R.id.imgv_save_target);
        waitFor(() -> app.getString(R.string.unknown_error_occurred).equals(ShadowToast.getTextOfLatestToast()));
        // The insert id after 7 is 8, and this failed save is checked against that row.
        CropImageActivityTest.assertPictureRow(8, false);
        // Below Android 10 the save copies to AutoOCR/ once allowed; with the picture gone it says it failed too.
        ShadowToast.reset();
        // named wraps the display name in the Kotlin ObjectRef that the callback takes.
        new StoragePermissionCallback(activity, named("Seite.png"), entry.ocrImagePath).invoke(true);
        waitFor(() -> app.getString(R.string.unknown_error_occurred).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void largeViewerShowsPrintsSavesSharesAndTogglesFullScreen() throws Exception {
        // Picasso gets its context from this content provider, so the viewer can only load the
        // image through Picasso once the provider is set up.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.smart.ocr.text.scanner.com.squareup.picasso");
        String path = storeEntry("Seite").ocrImagePath;
        // A bare Activity acts as the caller, so launch builds the intent the way the app does.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShowLargeImageActivity.launch(caller, path);
        ShowLargeImageActivity viewer = Robolectric.buildActivity(ShowLargeImageActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        View decor = viewer.getWindow().getDecorView();
        // Only the layout-fullscreen bit is tested, not the whole value, because other flags may
        // be set with it.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        waitFor(() -> ((ImageView) viewer.findViewById(R.id.imgv_large)).getDrawable() != null);
        // The progress view is gone once the image has arrived.
        assertEquals(View.GONE, viewer.findViewById(R.id.progress).getVisibility());
        assertEquals(new File(path).getName(), viewer.getSupportActionBar().getTitle().toString());

        shadowOf(viewer).clickMenuItem(R.id.print);
        printed("OCR Text Scanner");
        assertSavedToPictures(() -> shadowOf(viewer).clickMenuItem(R.id.save), path);
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertEquals("image/png", chosen(viewer).getType());

        // The viewer starts in full screen: a tap leaves it, the next goes back.
        tap(viewer.findViewById(R.id.imgv_large));
        // After one tap, every system UI flag is cleared.
        assertEquals(0, decor.getSystemUiVisibility());
        tap(viewer.findViewById(R.id.imgv_large));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }

    @Test
    public void screensWithoutEntryOrImageFinishOrSayTheImageIsMissing() {
        // Only create is run: isFinishing is checked right after onCreate, with an intent that has
        // no extras.
        assertTrue(Robolectric.buildActivity(ScannerResultActivity.class, new Intent(app, ScannerResultActivity.class))
                .create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ShowLargeImageActivity.class, new Intent(app, ShowLargeImageActivity.class))
                .create().get().isFinishing());

        Robolectric.setupContentProvider(PicassoProvider.class, "com.smart.ocr.text.scanner.com.squareup.picasso");
        // The path points at a file that is never written.
        Intent missing = new Intent(app, ShowLargeImageActivity.class).putExtra("ocr_image_path",
                new File(app.getCacheDir(), "gone.png").getAbsolutePath());
        ShowLargeImageActivity viewer = Robolectric.buildActivity(ShowLargeImageActivity.class, missing).setup().get();
        waitFor(() -> viewer.findViewById(R.id.progress).getVisibility() == View.GONE);
        // A missing file leaves the viewer open; the toast is the only sign of the problem.
        assertFalse(viewer.isFinishing());
        assertEquals(app.getString(R.string.image_does_not_exist), ShadowToast.getTextOfLatestToast());
        // Saving it below Android 10, once allowed, says it failed.
        new LargeImageExportPermissionCallback(viewer, named("gone.png")).invoke(true);
        waitFor(() -> app.getString(R.string.unknown_error_occurred).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Kotlin's Ref.ObjectRef is the mutable holder the permission callbacks take for the file
     * name; this sets its element.
     */
    private static Ref.ObjectRef<String> named(String name) {
        Ref.ObjectRef<String> ref = new Ref.ObjectRef<>();
        ref.element = name;
        return ref;
    }

    /** The one print job sent, once the print service has had its document written. */
    private static ShadowPrintManager.Job printed(String name) {
        // The wait holds only when exactly one job has been sent and that job is finished.
        waitFor(() -> ShadowPrintManager.getPrintJobsSent().size() == 1
                && ShadowPrintManager.getPrintJobsSent().get(0).isFinished());
        ShadowPrintManager.Job job = ShadowPrintManager.getPrintJobsSent().get(0);
        assertEquals(name, job.name);
        // getFailure() is the assertion message, so a null document is reported with the reason
        // writing it failed.
        assertNotNull(job.getFailure(), job.getDocument());
        return job;
    }

    /** The save buttons copy the image into a new MediaStore picture and say so. */
    private void assertSavedToPictures(Runnable save, String path) throws Exception {
        // The media store records the new picture and hands out this stream for its bytes.
        ShadowContentResolver.registerProviderInternal("media", null);
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        resolver.setNextDatabaseIdForInserts(6); // the next insert answers id 7
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The output stream is registered on the id-7 Uri that matches the insert, so the bytes
        // the save writes end up in saved.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), saved);
        save.run();
        waitFor(() -> app.getString(R.string.file_saved).equals(ShadowToast.getTextOfLatestToast()));
        // The comparison with the source file is byte for byte, so the save has to copy the file
        // rather than re-encode it.
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), saved.toByteArray());
        // The DISPLAY_NAME of the first insert must be the file's own name.
        assertEquals(new File(path).getName(),
                resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    /** Stores an entry with a page picture as the OCR job does (off the main thread) and returns it. */
    private ScannerHistoryEntry storeEntry(String text) throws Exception {
        // now names the PNG and is also passed twice to the entry.
        long now = System.currentTimeMillis();
        File image = new File(StorageUtils.getDir(app), now + ".png");
        Bitmap page = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(24);
        canvas.drawText("Seite", 20, 50, paint);
        try (FileOutputStream out = new FileOutputStream(image)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The text goes in third position and the image path in sixth. Most of the remaining
        // values are empty, zero or false.
        ScannerHistoryEntry entry = new ScannerHistoryEntry(null, "", text, "deu", 95, image.getAbsolutePath(),
                now, now, 20240101, "", 0, false, false, false, false, false, false, false, "", "", "",
                0L, 0L, 0L, 0, 0, 0, false, false, false);
        // The database is built only when setUp's reset has left it null, with ScannerDbCallback
        // attached.
        if (ScannerDatabase.instance == null) {
            ScannerDatabase.instance = Room.databaseBuilder(app, ScannerDatabase.class, "auto_ocr_database.db")
                    .addCallback(new ScannerDbCallback(app)).build();
        }
        ScannerHistoryDaoImpl dao = (ScannerHistoryDaoImpl) ScannerDatabase.instance.getScannerDao();
        // Room rejects database work on the main thread, so the insert runs on a single-thread
        // executor. get() blocks until the new row id comes back.
        entry.historyId = Executors.newSingleThreadExecutor().submit(() -> dao.insert(entry)).get();
        return entry;
    }

    private Cursor query(String sql) {
        // This runs raw SQL through the open helper, bypassing the DAO.
        return ScannerDatabase.instance.getOpenHelper().getReadableDatabase().query(sql);
    }

    /** Opens the result screen the way the OCR job does: ScannerResultActivity.launch from its activity. */
    private ScannerResultActivity launch(ScannerHistoryEntry entry) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // launch records a startActivity on the caller, and that intent is replayed into a fresh
        // ScannerResultActivity.
        ScannerResultActivity.launch(caller, entry);
        return Robolectric.buildActivity(ScannerResultActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted before the test checks for its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent offered in the share sheet the activity opened last. */
    private static Intent chosen(Activity activity) {
        // Share actions arrive wrapped in ACTION_CHOOSER; the ACTION_SEND intent itself is the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(offered);
        assertEquals(Intent.ACTION_SEND, offered.getAction());
        return offered;
    }

    private static void tap(View view) {
        // Down and up events 50 ms apart at (10, 10) make a single tap. Idling the looper for one
        // second lets any delayed click or tap callback fire.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }
}

/*
 * Drives the text-to-PDF screen under Robolectric through its buttons and checks what each one
 * hands to the platform. The first test fills the field from a shared-text intent and then
 * replaces it by pasting from the clipboard. It then clicks speech, print, translate, copy, share
 * and convert in turn; every later check expects the pasted text, so the paste must come first.
 * The printed document and the saved file are opened with PDFBox so their text can be read back.
 * The second test starts with an empty field and checks that every button only shows the same
 * toast and starts nothing.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import com.smart.ocr.text.scanner.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import host.print.ShadowPrintManager;

@RunWith(RobolectricTestRunner.class)
public class TextToPdfActivityTest {
    /**
     * Shared and pasted text differ, so comparing the field with one of them shows which source
     * filled it last.
     */
    private static final String SHARED = "The quick brown fox jumps over the lazy dog near the river bank";
    private static final String PASTED = "Please read this letter about the garden party next Sunday";

    /**
     * Reads the field as a plain String, so assertEquals compares it with String constants rather
     * than with an Editable.
     */
    private static String field(TextToPdfActivity activity) {
        return String.valueOf(((EditText) activity.findViewById(R.id.edit_source_text)).getText());
    }

    @Test
    public void fillsTheFieldAndEachButtonActsOnTheText() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, SHARED);
        // setup() runs create, start, postCreate, resume and visible, so the screen has handled
        // the send intent before the field is read.
        ActivityController<TextToPdfActivity> screen = Robolectric.buildActivity(TextToPdfActivity.class, send).setup();
        TextToPdfActivity activity = screen.get();
        assertEquals(SHARED, field(activity));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("note", PASTED));
        activity.findViewById(R.id.imgv_paste).performClick();
        assertEquals(PASTED, field(activity));

        // Read aloud, in the language the text is in.
        activity.findViewById(R.id.imgv_voice).performClick();
        // The speech engine exists only after the click, so the test waits for it instead of
        // reading the last instance at once.
        waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Robolectric's speech shadow keeps the init listener without calling it. Firing SUCCESS
        // here is what lets the screen speak, so the spoken text and language are checked only
        // afterwards.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(PASTED, shadowOf(engine).getLastSpokenText());
        assertEquals("en", shadowOf(engine).getCurrentLanguage().getLanguage());

        // Print: the print service gets a document that holds the text.
        activity.findViewById(R.id.imgv_print).performClick();
        // The first job is used only once it exists and reports finished, so its document is read
        // after it is done.
        waitFor(() -> !ShadowPrintManager.getPrintJobsSent().isEmpty()
                && ShadowPrintManager.getPrintJobsSent().get(0).isFinished());
        ShadowPrintManager.Job job = ShadowPrintManager.getPrintJobsSent().get(0);
        assertEquals("OCR Text Scanner_pdf_document", job.name);
        // Only a phrase is searched for, so line breaks that the text stripper puts elsewhere in
        // the page text do not break the check.
        try (PDDocument printed = Loader.loadPDF(job.getDocument())) {
            assertTrue(new PDFTextStripper().getText(printed).contains("garden party next Sunday"));
        }

        activity.findViewById(R.id.imgv_translate).performClick();
        // getNextStartedActivity takes the oldest started intent off Robolectric's queue, so the
        // translate and share clicks each consume their own.
        Intent translate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PROCESS_TEXT, translate.getAction());
        assertEquals(PASTED, translate.getStringExtra(Intent.EXTRA_PROCESS_TEXT));

        // The clip still holds the pasted text from earlier. Clearing it first means the next
        // check passes only if the copy button wrote the clip itself.
        clipboard.clearPrimaryClip();
        activity.findViewById(R.id.imgv_clipboard).performClick();
        assertEquals(PASTED, String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));

        activity.findViewById(R.id.imgv_share).performClick();
        // The share button starts a chooser, and its EXTRA_INTENT holds the text/plain send intent
        // that is checked.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(PASTED, share.getStringExtra(Intent.EXTRA_TEXT));

        // Convert: a PDF under Documents whose text is the typed text.
        activity.findViewById(R.id.btn_text_to_pdf).performClick();
        // The toast marks that the save has finished before the media store is queried.
        waitFor(() -> "File saved".equals(ShadowToast.getTextOfLatestToast()));
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor row = resolver.query(MediaStore.Files.getContentUri("external"), new String[] {
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            // Exactly one file row is expected, so a convert that wrote two files would fail here.
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // Columns are read by index in projection order: 0 is _ID, 1 is DISPLAY_NAME and 2 is
            // RELATIVE_PATH.
            assertTrue(row.getString(1).endsWith(".pdf"));
            assertEquals("Documents", row.getString(2));
            // The file is opened by appending the row's _ID to the same external Files URI, then
            // read whole and parsed by PDFBox.
            try (InputStream in = resolver.openInputStream(
                    ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), row.getLong(0)));
                 PDDocument pdf = Loader.loadPDF(in.readAllBytes())) {
                assertTrue(new PDFTextStripper().getText(pdf).contains(PASTED));
            }
        }
        // Leaving the screen shuts the speech engine down.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(engine).isShutdown());
    }

    @Test
    public void anEmptyFieldOnlySaysSo() throws Exception {
        TextToPdfActivity activity = Robolectric.buildActivity(TextToPdfActivity.class).setup().get();
        assertEquals("", field(activity));
        int[] buttons = {R.id.imgv_voice, R.id.imgv_print, R.id.imgv_translate, R.id.imgv_clipboard,
                R.id.imgv_share, R.id.btn_text_to_pdf};
        for (int button : buttons) {
            // Clearing toasts before each click makes the latest toast belong to this button, not
            // to the one before it.
            ShadowToast.reset();
            activity.findViewById(button).performClick();
            assertEquals("The value cannot be empty", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Robolectric resets its shadows between tests, so a null engine here means none of this
        // test's clicks created one.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertTrue(ShadowPrintManager.getPrintJobsSent().isEmpty());
        // An empty clipboard pastes nothing.
        activity.findViewById(R.id.imgv_paste).performClick();
        assertEquals("", field(activity));
    }
}

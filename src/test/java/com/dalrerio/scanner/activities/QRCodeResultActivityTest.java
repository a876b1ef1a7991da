/*
 * Robolectric tests of the QR result screen. It opens with an entry built by BarcodeEntryBuilderKt
 * from a zxing Result and a generated code bitmap. The first test presses each button in turn.
 * Speak gets a text-to-speech engine answered by hand. Translate sends ACTION_PROCESS_TEXT, and
 * copy fills the clipboard. Two shares go through choosers, and two print jobs are read from
 * ShadowPrintManager. The picture is saved to MediaStore, and a second save fails once the entry's
 * file is deleted. The second test checks that a long text hides speak and translate.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.Host.installFileProvider;
import static com.dalrerio.scanner.activities.QRCodeScannerActivityTest.decode;
import static com.dalrerio.scanner.activities.QRCodeScannerActivityTest.qrBitmap;
import static com.dalrerio.scanner.Host.waitForValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.smart.ocr.text.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import app.image.tools.ScanEntry;
import app.scanner.tasks.BarcodeEntryBuilderKt;
import host.print.ShadowPrintManager;
import host.print.ShadowPrintManager.Job;

@RunWith(RobolectricTestRunner.class)
public class QRCodeResultActivityTest {

    /** The result screen as the scanner opens it, for an entry the scanner builds. */
    private static QRCodeResultActivity open(String text) throws Exception {
        // The Result carries no raw bytes and no result points, only the text and the QR format.
        Result result = new Result(text, null, new ResultPoint[0], BarcodeFormat.QR_CODE);
        // The entry's picture is a 200-pixel code for the same text.
        ScanEntry entry = BarcodeEntryBuilderKt.buildBarcodeEntry(result, qrBitmap(text, 200));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeResultActivity.class)
                .putExtra("qr_code_entry", entry);
        return Robolectric.buildActivity(QRCodeResultActivity.class, intent).setup().get();
    }

    /** The n-th print job once the print service has had the document written. */
    private static Job printed(int n) throws InterruptedException {
        // Returns the job only when exactly n jobs exist and the n-th, counted from 1, has
        // finished; otherwise it returns null and polling goes on.
        return waitForValue(() -> {
            List<Job> jobs = ShadowPrintManager.getPrintJobsSent();
            return jobs.size() == n && jobs.get(n - 1).isFinished() ? jobs.get(n - 1) : null;
        });
    }

    /**
     * Checks that the started activity is a chooser and returns the intent it wraps.
     */
    private static Intent chosen(QRCodeResultActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void eachButtonEndsWhereItsCodeSays() throws Exception {
        installFileProvider();
        QRCodeResultActivity activity = open("Hello QR");
        // linel_target is visible for this entry.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linel_target).getVisibility());

        activity.findViewById(R.id.imgv_voice).performClick();
        // The speech engine answers that it is ready, as a device's does.
        TextToSpeech tts = waitForValue(ShadowTextToSpeech::getLastTextToSpeechInstance);
        // The listener is called by hand with SUCCESS, and only then is the text spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Hello QR", shadowOf(tts).getLastSpokenText());

        activity.findViewById(R.id.imgv_translate).performClick();
        Intent translate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PROCESS_TEXT, translate.getAction());
        assertEquals("Hello QR", translate.getStringExtra(Intent.EXTRA_PROCESS_TEXT));

        activity.findViewById(R.id.imgv_clipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello QR", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.imgv_share).performClick();
        assertEquals("Hello QR", chosen(activity).getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.imgv_share_target).performClick();
        Intent sharePicture = chosen(activity);
        assertEquals("image/png", sharePicture.getType());
        Uri stream = sharePicture.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is shared as a content Uri under the app's provider authority.
        assertEquals("com.smart.ocr.text.scanner.provider", stream.getAuthority());

        // The text goes to the printer as a document, the picture through PrintHelper.
        activity.findViewById(R.id.imgv_print).performClick();
        Job text = printed(1);
        // The text job's name is the app name plus _pdf_document, while the picture job's name is
        // the plain app name.
        assertEquals(activity.getString(R.string.app_name) + "_pdf_document", text.name);
        activity.findViewById(R.id.imgv_print_target).performClick();
        Job picture = printed(2);
        assertEquals(activity.getString(R.string.app_name), picture.name);
        // The failure is also passed as the assertion message, so a failed job shows its cause.
        assertNull(text.getFailure(), text.getFailure());
        assertNull(picture.getFailure(), picture.getFailure());
        assertTrue(text.getDocument().length() > 0 && picture.getDocument().length() > 0);

        // Toasts are counted before the click, because the latest toast could be an old one with
        // the same text.
        int toasts = ShadowToast.shownToastCount();
        ByteArrayOutputStream galleryCopy = CropImageActivityTest.captureMediaStoreImage();
        activity.findViewById(R.id.imgv_save_target).performClick();
        waitForValue(() -> ShadowToast.shownToastCount() > toasts ? true : null);
        assertEquals(activity.getString(R.string.file_saved), ShadowToast.getTextOfLatestToast());
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("Hello QR", decode(BitmapFactory.decodeByteArray(galleryCopy.toByteArray(), 0, galleryCopy.size())));

        // With its picture gone the save says it failed.
        assertTrue(new File(activity.entry.path).delete());
        int before = ShadowToast.shownToastCount();
        activity.findViewById(R.id.imgv_save_target).performClick();
        waitForValue(() -> ShadowToast.shownToastCount() > before ? true : null);
        assertEquals(activity.getString(R.string.unknown_error_occurred), ShadowToast.getTextOfLatestToast());
        // Leaving the screen shuts the speech engine down.
        activity.onDestroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void longTextHidesVoiceAndTranslate() throws Exception {
        StringBuilder text = new StringBuilder();
        // Appends 10-character chunks while the length is at most 100, which gives 110 characters.
        while (text.length() <= 100) {
            text.append("long text ");
        }
        QRCodeResultActivity activity = open(text.toString());
        // With this text, voice and translate are gone, while share stays visible.
        assertEquals(View.GONE, activity.findViewById(R.id.imgv_voice).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imgv_translate).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgv_share).getVisibility());
    }
}

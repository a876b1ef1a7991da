/*
 * Robolectric tests that drive AddWatermarkActivity from a shared grey picture through watermark
 * text, colour choice, preview, MediaStore save, share and print. The helpers write the input
 * picture, open the screen with an ACTION_SEND intent, read back the preview bitmap and count
 * strongly red pixels, so that a colour change becomes a pixel count that can be checked.
 * RecordingPrintManager replaces the platform PrintManager for every test in the class through
 * @Config and keeps the job names in a static list. The tests use Host.waitFor to poll until work
 * done off the main thread shows up in the views.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.activities.CropImageActivity2Test.pixels;
import static com.dalrerio.scanner.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.smart.ocr.text.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import lib.app.commons.extensions.UiUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddWatermarkActivityTest.RecordingPrintManager.class)
public class AddWatermarkActivityTest {

    /** The machine has no print service: the jobs handed to it are kept. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Static, and nothing shown here clears it; the one printing test reads entry 0, the first
         * job recorded.
         */
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            // Only the job name is kept; the adapter is never run, so no document is laid out or
            // written.
            jobs.add(printJobName);
            // Null is enough because the test looks only at the recorded names, never at a
            // returned job.
            return null;
        }
    }

    private static Uri picture() throws Exception {
        // A uniform 300x200 picture with all three channels at 220 fails the green < 150 test in
        // redPixels, so every red pixel counted later must come from the watermark.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(220, 220, 220));
        // Written as PNG into the app cache dir so the activity loads it through a plain file Uri,
        // as it would an image shared by another app.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static ActivityController<AddWatermarkActivity> open() throws Exception {
        // ACTION_SEND with EXTRA_STREAM imitates another app sharing the picture; setup() takes
        // the activity through create, start and resume.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture());
        return Robolectric.buildActivity(AddWatermarkActivity.class, share).setup();
    }

    private static Bitmap preview(Activity activity) {
        ImageView view = activity.findViewById(R.id.imgv_watermark);
        // Yields null until a BitmapDrawable is set, which lets waitFor poll for the end of
        // loading.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static int redPixels(Bitmap bitmap) {
        int count = 0;
        for (int pixel : pixels(bitmap)) {
            // A pixel counts as red when red > 200 while green and blue are both < 150: pure red
            // (255,0,0) counts, the grey background (220,220,220) does not.
            if (Color.red(pixel) > 200 && Color.green(pixel) < 150 && Color.blue(pixel) < 150) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void typedTextInThePickedColourIsPreviewedSavedSharedAndPrinted() throws Exception {
        AddWatermarkActivity activity = open().get();
        waitFor(() -> preview(activity) != null);
        // No text has been typed yet, so the preview has no red at all.
        assertEquals(0, redPixels(preview(activity)));

        // Opens the colour dialog; the three SeekBars set the channels to 255, 0 and 0, and the
        // positive button applies the colour.
        activity.findViewById(R.id.imgv_color).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.color_picker_red)).setProgress(255);
        ((SeekBar) picker.findViewById(R.id.color_picker_green)).setProgress(0);
        ((SeekBar) picker.findViewById(R.id.color_picker_blue)).setProgress(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper so that watermarkColor is updated before it is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, activity.watermarkColor);

        ((EditText) activity.findViewById(R.id.edit_watermark)).setText("SECRET");
        // Typing text makes the preview render again; the wait ends once red strokes appear.
        waitFor(() -> redPixels(preview(activity)) > 0);

        // Must be registered before saving so the bytes of MediaStore row 1 land in this buffer.
        ByteArrayOutputStream saved = CropImageActivityTest.captureMediaStoreImage();
        shadowOf(activity).clickMenuItem(R.id.save);
        waitFor(() -> activity.getString(R.string.file_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(redPixels(BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())) > 0);
        // Row 1 was inserted with DATE_TAKEN set to now and then published by an update rather
        // than deleted.
        CropImageActivityTest.assertPictureRow(1, true);
        // A save that cannot be written says why and leaves no empty picture.
        CropImageActivityTest.failMediaStoreImage(2);
        shadowOf(activity).clickMenuItem(R.id.save);
        waitFor(() -> "No space left on device".equals(ShadowToast.getTextOfLatestToast()));
        CropImageActivityTest.assertPictureRow(2, false);

        shadowOf(activity).clickMenuItem(R.id.share);
        // Share starts a chooser, and the actual ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(activity).clickMenuItem(R.id.print);
        waitFor(() -> !RecordingPrintManager.jobs.isEmpty());
        // The print job is named after the app.
        assertEquals(activity.getString(R.string.app_name), RecordingPrintManager.jobs.get(0));
    }

    @Test
    public void emptyTextLeavesThePictureAsItIsAndIsRememberedToo() throws Exception {
        ActivityController<AddWatermarkActivity> controller = open();
        AddWatermarkActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.edit_watermark)).setText("SECRET");
        // Ending this first visit is what is expected to store the typed text under last_watermark
        // for the next visit to read.
        controller.pause().stop().destroy();

        // The next visit starts with the last text, drawn in the default black.
        controller = open();
        activity = controller.get();
        assertEquals("SECRET", ((EditText) activity.findViewById(R.id.edit_watermark)).getText().toString());
        AddWatermarkActivity second = activity;
        // The text is drawn in black; the grey background has red at 220, so any pixel with red
        // below 150 belongs to the text.
        waitFor(() -> preview(second) != null && hasDarkPixel(preview(second)));

        // An empty text draws nothing: the picture is shown as it is, and the empty text is kept.
        ((EditText) activity.findViewById(R.id.edit_watermark)).setText("");
        // With the text emptied only the grey background is left, so no dark pixel remains.
        waitFor(() -> !hasDarkPixel(preview(second)));
        controller.pause().stop().destroy();
        // An empty string is stored, not a missing value, so an empty text is remembered as well.
        assertEquals("", UiUtils.getPreferenceStore(activity).prefs.getString("last_watermark", null));
    }

    private static boolean hasDarkPixel(Bitmap bitmap) {
        for (int pixel : pixels(bitmap)) {
            // Only the red channel is tested: the background's 220 never passes, while black
            // text's 0 does.
            if (Color.red(pixel) < 150) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPickedPictureStaysThroughARotation() throws Exception {
        // No extras are given, so the activity starts a picker for a result.
        ActivityController<AddWatermarkActivity> controller = Robolectric.buildActivity(AddWatermarkActivity.class).setup();
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture()));
        // recreate imitates a rotation; the picked picture must survive it, and no second picker
        // may be launched.
        AddWatermarkActivity rotated = controller.recreate().get();
        assertNull(shadowOf(rotated).getNextStartedActivityForResult());
        waitFor(() -> preview(rotated) != null);
    }

    @Test
    public void cancelledPickerFinishesTheScreen() {
        AddWatermarkActivity activity = Robolectric.buildActivity(AddWatermarkActivity.class).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A cancelled result without data finishes the screen.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}

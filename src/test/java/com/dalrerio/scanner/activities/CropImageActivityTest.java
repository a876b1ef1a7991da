/*
 * Robolectric tests of CropImageActivity, plus MediaStore helpers that the other tests here share.
 * captureMediaStoreImage and failMediaStoreImage register output streams on the shadow
 * ContentResolver for a MediaStore image row Uri, so that a save's bytes are captured or its first
 * write fails. assertPictureRow then reads the recorded insert, delete and update statements to
 * check how the row ended. The main test draws a page seen at a slant with a dot near each corner,
 * drags the crop frame onto the page, saves, and checks the straightened black-and-white output.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.activities.CropImageActivity2Test.pixels;
import static com.dalrerio.scanner.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.provider.MediaStore;

import com.renard.ocr.documents.creation.crop.CropImageView;
import com.smart.ocr.text.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    /** Registers where the next MediaStore image insert's bytes go (the platform's part). */
    static ByteArrayOutputStream captureMediaStoreImage() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The Uri of row 1, which the tests expect for the first insert; it must be registered
        // before the save that writes it.
        shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), bytes);
        return bytes;
    }

    /** The bytes of MediaStore picture row {@code row} cannot be written, as on a full disk. */
    static void failMediaStoreImage(int row) {
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + row), new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        // Every write throws, so the save fails on its first byte; the exception's
                        // message is what AddWatermarkActivity is expected to show.
                        throw new IOException("No space left on device");
                    }
                });
    }

    /** The last picture, row {@code row}, is dated now (DATE_TAKEN in milliseconds), then published if saved, else deleted. */
    static void assertPictureRow(int row, boolean saved) {
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        // Only the latest insert is examined.
        ContentValues inserted = inserts.get(inserts.size() - 1).getContentValues();
        // DATE_TAKEN must be within a minute of now in milliseconds; a value in seconds would be
        // about a thousand times smaller and fail.
        assertEquals(System.currentTimeMillis(), inserted.getAsLong(MediaStore.Images.Media.DATE_TAKEN), 60_000);
        Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + row);
        // A saved row is published by an update and never deleted; a failed one is deleted and
        // never updated.
        assertEquals(!saved, resolver.getDeletedUris().contains(uri));
        assertEquals(saved, resolver.getUpdateStatements().stream().anyMatch(update -> uri.equals(update.getUri())));
    }

    @Test
    public void sharedPhotoOfASlantedPageSavesItStraightInBlackAndWhite() throws Exception {
        // A white page seen at a slant (narrow at the top) with a black dot a tenth inside each corner.
        float[] page = {120, 40, 280, 40, 360, 260, 40, 260};
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(240, 240, 240));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        Path outline = new Path();
        outline.moveTo(page[0], page[1]);
        outline.lineTo(page[2], page[3]);
        outline.lineTo(page[4], page[5]);
        outline.lineTo(page[6], page[7]);
        outline.close();
        canvas.drawPath(outline, paint);
        Matrix onPage = new Matrix();
        // Maps the unit square onto the slanted quad, so (0.1,0.1) lands a tenth inside the
        // top-left corner in perspective; the same unit fractions are expected back once the page
        // is straightened.
        onPage.setPolyToPoly(new float[]{0, 0, 1, 0, 1, 1, 0, 1}, 0, page, 0, 4);
        float[] dots = {0.1f, 0.1f, 0.9f, 0.1f, 0.9f, 0.9f, 0.1f, 0.9f};
        onPage.mapPoints(dots);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(dots[2 * i], dots[2 * i + 1], 8, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slanted.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, share).setup().get();
        waitFor(() -> activity.getCropRegion() != null);

        // Drag the frame onto the page's corners, in the shown bitmap's pixels.
        CropImageView view = activity.findViewById(R.id.cropImageView);
        // Scales photo coordinates to the displayed bitmap: if it is shown 200 wide, k = 0.5 and
        // the corner (120,40) moves to (60,20).
        float k = view.getDisplayedBitmap().bitmap.getWidth() / 400f;
        for (int i = 0; i < 4; i++) {
            activity.getCropRegion().moveCorner(i, page[2 * i] * k, page[2 * i + 1] * k);
        }
        activity.findViewById(R.id.item_zoom_in).performClick();
        ByteArrayOutputStream saved = captureMediaStoreImage();
        activity.findViewById(R.id.item_save).performClick();
        waitFor(activity::isFinishing);
        assertPictureRow(1, true);

        Bitmap png = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        int w = png.getWidth(), h = png.getHeight();
        int[] pixels = pixels(png);
        // Only black and white; the dots sit a tenth inside the corners, as on the page itself.
        float[][] sums = new float[4][3];
        for (int i = 0; i < pixels.length; i++) {
            // The output may contain only pure black and pure white.
            assertTrue(pixels[i] == Color.BLACK || pixels[i] == Color.WHITE);
            int x = i % w, y = i / w;
            // Only black pixels in the outer quarter bands near the corners count; corners are
            // numbered 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, the same order as
            // the dots.
            if (pixels[i] == Color.BLACK && (x < w / 4 || x > 3 * w / 4) && (y < h / 4 || y > 3 * h / 4)) {
                int corner = y < h / 2 ? (x < w / 2 ? 0 : 1) : (x < w / 2 ? 3 : 2);
                sums[corner][0] += x;
                sums[corner][1] += y;
                sums[corner][2]++;
            }
        }
        float[] expected = {0.1f, 0.1f, 0.9f, 0.1f, 0.9f, 0.9f, 0.1f, 0.9f};
        for (int i = 0; i < 4; i++) {
            // Each corner's mean black position, as a fraction of the output size, must match the
            // dot within 0.03; on a 500-wide output the top-left dot centre should be near x = 50.
            assertEquals(expected[2 * i], sums[i][0] / sums[i][2] / w, 0.03f);
            assertEquals(expected[2 * i + 1], sums[i][1] / sums[i][2] / h, 0.03f);
        }
    }

    @Test
    public void aSharedPictureThatIsGoneSaysSoAndFinishes() {
        Uri gone = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"));
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, gone);
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, share).setup().get();
        // A missing shared file gives the unknown-error toast and finishes the screen.
        waitFor(activity::isFinishing);
        assertEquals("An unknown error occurred", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSaveSaysSoAndLeavesNoEmptyPicture() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, CropImageActivity2Test.writePage("page.png"));
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, share).setup().get();
        waitFor(() -> activity.getCropRegion() != null);
        failMediaStoreImage(1);
        activity.findViewById(R.id.item_save).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.unknown_error_occurred), ShadowToast.getTextOfLatestToast());
        // After the failed write row 1 is deleted and never published.
        assertPictureRow(1, false);
    }

    @Test
    public void cancelledPickerFinishesTheScreen() {
        // Without an intent the screen launches an ACTION_GET_CONTENT picker, and cancelling it
        // finishes the screen.
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}

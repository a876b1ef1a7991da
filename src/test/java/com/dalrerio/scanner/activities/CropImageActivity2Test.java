/*
 * Robolectric tests of CropImageActivity2, a crop-then-filter screen that is either started for a
 * result by a scanner with an image or opened with no image, in which case it launches a picker.
 * The loaded picture goes into a CropImageView whose crop points mark the detected page, or the
 * whole picture when no page is found; item_save moves to a filter panel and item_save2 writes the
 * filtered result and finishes. writePage and pixels are shared with the other tests in this
 * package. applyFilter clicks a filter tile and waits until the big filter view shows a new
 * bitmap, which the tests then check pixel by pixel.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.Host.waitFor;
import static com.dalrerio.scanner.Host.waitForValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dalrerio.crop.view.CropImageView;
import com.smart.ocr.text.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import app.storage.io.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivity2Test {

    /** A light background with a dark page (80,60)-(320,240) carrying light text lines. */
    static Uri writePage(String name) throws Exception {
        // A 400x300 picture with a dark rectangle from (80,60) to (320,240): its corners sit at
        // 20% and 80% of each side, for example 80/400 = 0.2 and 240/300 = 0.8, the fractions
        // checked against the crop points later.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 225, 220));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(40, 50, 60));
        canvas.drawRect(80, 60, 320, 240, paint);
        // Light text gives the page some content, so it is not one flat colour.
        paint.setColor(Color.rgb(200, 190, 120));
        paint.setTextSize(18);
        canvas.drawText("Hello page", 100, 110, paint);
        canvas.drawText("second line", 100, 160, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    static int[] pixels(Bitmap bitmap) {
        // Row-major ARGB values, width × height of them; index i is the pixel at (i % width, i /
        // width).
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** Clicks a filter tile and waits for its picture in the big view. */
    private static Bitmap applyFilter(CropImageActivity2 activity, int tile) throws InterruptedException {
        ImageView filterView = activity.findViewById(R.id.filterImageView);
        Bitmap before = shown(filterView);
        activity.findViewById(tile).performClick();
        // Waits for a different Bitmap object, not just a non-null one, so the old picture is not
        // mistaken for the filter's result.
        waitFor(() -> shown(filterView) != null && shown(filterView) != before);
        return shown(filterView);
    }

    @Test
    public void scannerCropsFiltersAndGetsTheSavedUri() throws Exception {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // start only queues the intent on the scanner; the test builds the crop activity from that
        // intent itself.
        CropImageActivity2.Companion.start(scanner, writePage("page.png"), 100202, true, true);
        Intent intent = shadowOf(scanner).getNextStartedActivityForResult().intent;
        CropImageActivity2 activity = Robolectric.buildActivity(CropImageActivity2.class, intent).setup().get();
        CropImageView cropView = activity.findViewById(R.id.cropImageView);
        // Crop points stay null until the picture has loaded and its page has been found.
        waitFor(() -> cropView.getCropPoints() != null);

        // The page's corners, at a fifth of the picture from its edges at whatever size it loaded.
        Point[] corners = cropView.getCropPoints();
        Bitmap loaded = ((BitmapDrawable) cropView.getDrawable()).getBitmap();
        float[][] page = {{0.2f, 0.2f}, {0.8f, 0.2f}, {0.8f, 0.8f}, {0.2f, 0.8f}};
        for (int i = 0; i < 4; i++) {
            // Compared as fractions of the loaded bitmap, within 0.02, so the check holds whatever
            // size the picture was scaled to on loading.
            assertEquals(page[i][0], corners[i].x / (float) loaded.getWidth(), 0.02f);
            assertEquals(page[i][1], corners[i].y / (float) loaded.getHeight(), 0.02f);
        }

        // Preview: the framed page in a dialog.
        activity.findViewById(R.id.item_image_preview).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ImageView preview = ShadowDialog.getLatestDialog().findViewById(R.id.imgv_preview);
        Bitmap framed = waitForValue(() -> shown(preview));
        // A tenth in from the corner of the framed page is the dark page colour (red 40), so red
        // stays below 100.
        assertTrue(Color.red(framed.getPixel(framed.getWidth() / 10, framed.getHeight() / 10)) < 100);
        ShadowDialog.getLatestDialog().dismiss();

        // Next: the filter panel opens on the saved filter (black and white) and gets its thumbnails.
        activity.findViewById(R.id.item_save).performClick();
        // Waits for black_white2's thumbnail and for the big filter view to show a bitmap before
        // the panel's visibility is checked.
        ImageView lastThumbnail = activity.findViewById(R.id.efiv_black_white2).findViewById(R.id.editor_filter_item_thumbnail);
        waitFor(() -> shown(lastThumbnail) != null && shown(activity.findViewById(R.id.filterImageView)) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filterLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cropLayout).getVisibility());

        // All filter results share the same size and pixel order, so index i compares the same
        // pixel across filters.
        Bitmap original = applyFilter(activity, R.id.efiv_original);
        Bitmap gray = applyFilter(activity, R.id.efiv_gray);
        Bitmap invert = applyFilter(activity, R.id.efiv_invert);
        Bitmap blackWhite = applyFilter(activity, R.id.efiv_black_white);
        Bitmap blackWhite2 = applyFilter(activity, R.id.efiv_black_white2);
        Bitmap autoBright = applyFilter(activity, R.id.efiv_auto_bright);
        int[] o = pixels(original), g = pixels(gray), n = pixels(invert), b = pixels(blackWhite), b2 = pixels(blackWhite2);
        Set<Integer> blackWhiteValues = new HashSet<>(), blackWhite2Values = new HashSet<>();
        for (int i = 0; i < o.length; i++) {
            // Grey means equal red, green and blue.
            assertTrue(Color.red(g[i]) == Color.green(g[i]) && Color.green(g[i]) == Color.blue(g[i]));
            // Invert adds each channel to 255 - c, so the RGB sum is 0xFFFFFF with no carry: the
            // page colour 0x28323C plus 0xD7CDC3 gives 0xFFFFFF. The mask drops alpha.
            assertEquals(0xFFFFFF, (o[i] + n[i]) & 0xFFFFFF);
            blackWhiteValues.add(b[i]);
            blackWhite2Values.add(b2[i]);
        }
        // Each black-and-white filter produces exactly two distinct pixel values.
        assertEquals(2, blackWhiteValues.size());
        assertEquals(2, blackWhite2Values.size());
        // Auto bright stretches the levels: the page's dark blue-grey becomes black.
        int darkest = autoBright.getPixel(autoBright.getWidth() / 25, autoBright.getHeight() * 19 / 20);
        assertEquals(Color.BLACK, darkest);

        activity.findViewById(R.id.item_save2).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getParcelableExtra("result_image_uri"));
        // A caller-started crop is written as a PNG into the app's storage folder; exactly one
        // file is expected, at the filtered picture's size.
        File[] saved = StorageUtils.getDir(activity).listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        Bitmap png;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            png = BitmapFactory.decodeStream(in);
        }
        assertEquals(original.getWidth(), png.getWidth());
        assertEquals(original.getHeight(), png.getHeight());
    }

    @Test
    public void pickedPictureWithoutPageIsFramedWholeTurnedAndSavedInTheChosenFilter() throws Exception {
        // Dark words on light paper that fills the picture.
        Bitmap words = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The light paper fills the whole picture, so no page is found and the frame covers it
        // all: corner 0 at (0,0) and corner 2 at (width,height).
        words.eraseColor(Color.rgb(245, 240, 230));
        Paint ink = new Paint();
        ink.setColor(Color.rgb(30, 30, 40));
        ink.setTextSize(24);
        Canvas paper = new Canvas(words);
        paper.drawText("Dear reader,", 30, 80, ink);
        paper.drawText("a pencil sketch", 30, 130, ink);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "words.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            words.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tools card: no image given, so the picker opens.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity2.class);
        CropImageActivity2 activity = Robolectric.buildActivity(CropImageActivity2.class, open).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        CropImageView cropView = activity.findViewById(R.id.cropImageView);
        waitFor(() -> cropView.getCropPoints() != null);
        Bitmap loaded = ((BitmapDrawable) cropView.getDrawable()).getBitmap();
        assertEquals(new Point(loaded.getWidth(), loaded.getHeight()), cropView.getCropPoints()[2]);
        assertEquals(new Point(0, 0), cropView.getCropPoints()[0]);

        // Rotated right before the filter panel, so the saved picture's width and height are
        // swapped, within one pixel.
        activity.findViewById(R.id.item_rotate_right).performClick();
        activity.findViewById(R.id.item_save).performClick();
        waitFor(() -> shown(activity.findViewById(R.id.filterImageView)) != null);
        // Sketch: the words as dark strokes on a light page.
        int dark = 0, light = 0;
        for (int pixel : pixels(applyFilter(activity, R.id.efiv_sketch))) {
            // Counts dark (red < 100) and light (red > 200) pixels; a sketch should be mostly
            // light with some dark strokes, more than ten light pixels for each dark one.
            dark += Color.red(pixel) < 100 ? 1 : 0;
            light += Color.red(pixel) > 200 ? 1 : 0;
        }
        assertTrue(dark > 0 && light > 10 * dark);
        applyFilter(activity, R.id.efiv_gray);
        // Opened without a caller, the screen saves to MediaStore row 1 rather than to the app
        // folder.
        ByteArrayOutputStream saved = CropImageActivityTest.captureMediaStoreImage();
        activity.findViewById(R.id.item_save2).performClick();
        waitFor(activity::isFinishing);
        CropImageActivityTest.assertPictureRow(1, true);

        // Saved turned, in grey, to the pictures collection.
        Bitmap png = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        assertEquals(loaded.getHeight(), png.getWidth(), 1);
        assertEquals(loaded.getWidth(), png.getHeight(), 1);
        int pixel = png.getPixel(png.getWidth() / 2, png.getHeight() / 2);
        // The centre pixel has equal channels, which shows the grey filter chosen last is the one
        // saved.
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
    }

    @Test
    public void cropThatCannotBeWrittenSaysWhyAndReturnsNoUri() throws Exception {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageActivity2.Companion.start(scanner, writePage("page.png"), 100202, true, true);
        CropImageActivity2 activity = Robolectric.buildActivity(CropImageActivity2.class,
                shadowOf(scanner).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> ((CropImageView) activity.findViewById(R.id.cropImageView)).getCropPoints() != null);
        activity.findViewById(R.id.item_save).performClick();
        waitFor(() -> shown(activity.findViewById(R.id.filterImageView)) != null);
        // A plain file where the images folder should be.
        File images = StorageUtils.getDir(activity);
        // A plain file put in place of the images folder makes the write fail; the screen still
        // finishes, with no result_image_uri, and its toast names the path.
        assertTrue(images.delete() && images.createNewFile());
        activity.findViewById(R.id.item_save2).performClick();
        waitFor(activity::isFinishing);
        assertNull(shadowOf(activity).getResultIntent().getParcelableExtra("result_image_uri"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(images.getPath()));
    }

    @Test
    public void cancelledPickerFinishesTheScreenWithoutResult() {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // A null image makes the screen launch a picker; cancelling it finishes the screen with
        // RESULT_CANCELED.
        CropImageActivity2.Companion.start(scanner, null, 100201, true, false);
        CropImageActivity2 activity = Robolectric.buildActivity(CropImageActivity2.class,
                shadowOf(scanner).getNextStartedActivityForResult().intent).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

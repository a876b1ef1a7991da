/*
 * Drives the image-to-PDF screen under Robolectric. It writes PNG pages into the app's storage
 * directory and hands them to the screen as ImageModel extras. It then answers the crop screen and
 * the document-creation request by hand, and reads the written PDF back with PdfRenderer to check
 * each page's size and colour. png and page build the inputs, and pages reduces a PDF to a string
 * such as "300x400 red;" for the assertions. setUp must install the file provider before page can
 * build a Uri.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.Host.installFileProvider;
import static com.dalrerio.scanner.Host.waitForValue;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrerio.scanner.models.ImageModel;
import com.smart.ocr.text.scanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import app.storage.io.StorageUtils;
import app.ui.adapters.SwipeMoveCallback;
import lib.app.commons.extensions.UiUtils;

/** Images to PDF, saved where the person picks or shared. */
@RunWith(RobolectricTestRunner.class)
public class ImageToPdfActivityTest {
    /** The PNG of a page with a word on a coloured ground. */
    public static byte[] png(String word, int ground, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ground);
        Paint paint = new Paint();
        paint.setTextSize(40);
        // The text starts at x 20 on a baseline at half the height, so the corner pixel (5, 5)
        // that pages samples stays the ground colour; for a 400-high page the baseline sits at
        // 200, far below it.
        canvas.drawText(word, 20, height / 2f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the ground colour comes back
        // exactly as given.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Such a page saved where the crop screen saves its results, as the Uri it returns. */
    static Uri page(String word, int ground, int width, int height) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The word is also the file name, so each page in one test needs its own word or a later
        // write replaces the earlier file.
        File file = new File(StorageUtils.getDir(app), word + ".png");
        Files.write(file.toPath(), png(word, ground, width, height));
        // The authority must match the provider installed in setUp; getUriForFile throws when no
        // provider with this authority covers the file's directory.
        return FileProvider.getUriForFile(app, "com.smart.ocr.text.scanner.provider", file);
    }

    /** Each page's size and colour. */
    static String pages(File pdf) throws IOException {
        StringBuilder pages = new StringBuilder();
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The bitmap takes the page's own size, so the size reported and the pixel
                    // sampled are those of the page as written.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // Any colour other than exact red is reported as blue, so this only tells red
                    // pages from the rest.
                    pages.append(page.getWidth()).append('x').append(page.getHeight())
                            .append(bitmap.getPixel(5, 5) == Color.RED ? " red;" : " blue;");
                }
            }
        }
        return pages.toString();
    }

    @Before
    public void setUp() {
        // Runs before each test because page needs the provider to build its Uris.
        installFileProvider();
    }

    private static ImageToPdfActivity start(ArrayList<ImageModel> pages) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageToPdfActivity.class);
        // With null the extra is left out, the case of a screen opened with no pages.
        if (pages != null) {
            intent.putParcelableArrayListExtra("image_model_list", pages);
        }
        // visible() attaches the views, so the RecyclerView lays out and
        // findViewHolderForAdapterPosition finds its rows.
        return Robolectric.buildActivity(ImageToPdfActivity.class, intent).setup().visible().get();
    }

    @Test
    public void savesThePagesInOrderWhereThePersonPicksThenSharesTheReorderedOnes() throws Exception {
        // the low PDF quality takes pages up to 1024 pixels a side
        UiUtils.getPreferenceStore(RuntimeEnvironment.getApplication()).prefs.edit().putString("pdf_quality_type", "LOW").commit();
        ArrayList<ImageModel> pages = new ArrayList<>();
        pages.add(new ImageModel(page("ONE", Color.RED, 300, 400), 1, ""));
        ImageToPdfActivity activity = start(pages);
        RecyclerView list = activity.findViewById(R.id.rv_RecycleList);
        // Lets posted layout work run so the rows, including the add-page card, are bound before
        // they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // the add-page card (after the page) has the crop screen pick and crop a page
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_add_image).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity2.class.getName(), crop.getComponent().getClassName());
        // The crop screen's answer is a 1600x1200 blue page, which the save below must scale down.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("result_image_uri", page("TWO", Color.BLUE, 1600, 1200)));
        // Two pages plus the add-page card that always follows them.
        assertEquals(3, list.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_save_pdf).performClick();
        // The document request may come after the click returns, so this waits until an intent
        // started for a result is there.
        Intent create = waitForValue(() -> shadowOf(activity).getNextStartedActivityForResult()).intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("application/pdf", create.getType());
        assertTrue(create.getStringExtra(Intent.EXTRA_TITLE).endsWith(".pdf"));
        File picked = new File(activity.getFilesDir(), "picked.pdf");
        // A file Uri in the app's files directory plays the place the person picked.
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(activity.getString(R.string.file_saved), ShadowToast.getTextOfLatestToast());
        // The 300x400 page fits within 1024 and keeps its size; the 1600x1200 page scales by
        // 1024/1600 = 0.64 to 1024x768.
        assertEquals("300x400 red;1024x768 blue;", pages(picked));

        // the blue page dragged first (the add-page card stays last), the red one deleted
        shadowOf(Looper.getMainLooper()).idle();
        SwipeMoveCallback drag = new SwipeMoveCallback(activity);
        drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        // The second move drags the add-page card, now at 2, onto the front; the callback must
        // refuse it, since the later count of 2 and the single shared page rely on the card
        // staying last.
        drag.onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(0));
        // the drag ends: the cards read 1, 2 in their new order
        drag.clearView(list, list.findViewHolderForAdapterPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            TextView number = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtv_page);
            assertEquals(String.valueOf(i + 1), number.getText().toString());
        }
        // After the reorder, position 1 holds the red page, so this leaves the blue page and the
        // add-page card.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgv_delete).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        // The share item is passed straight to onOptionsItemSelected, without building the options
        // menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = waitForValue(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Intents other than the chooser are taken and dropped; returning null counts as not
            // yet, so the wait goes on until the chooser appears.
            return next == null || Intent.ACTION_CHOOSER.equals(next.getAction()) ? next : null;
        });
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.smart.ocr.text.scanner.provider", shared.getAuthority());
        // The shared PDF is looked up in the cache's share_pdfs folder under the Uri's last path
        // segment, and it holds only the blue page.
        assertEquals("1024x768 blue;", pages(new File(activity.getCacheDir(), "share_pdfs/" + shared.getLastPathSegment())));
    }

    @Test
    public void withoutPagesTheSaveButtonDoesNothing() throws Exception {
        // as from the tools card: no pages, only the add-page card
        ImageToPdfActivity activity = start(null);
        activity.findViewById(R.id.btn_save_pdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no pages, the click starts no document request and shows no toast, so the button
        // stays silent rather than reporting an error.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }
}

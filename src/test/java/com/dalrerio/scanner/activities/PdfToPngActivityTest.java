/*
 * Robolectric tests of the PDF-to-PNG screen. The first test opens the two-page test PDF and
 * switches to page 2 with the pager. It then checks that save, share and print each use the page
 * being shown. Page 2's words lie only in the lower half, so each output is checked with
 * dark-pixel counts: dark pixels must appear in the bottom half and none in the top. The second
 * test checks that the screen finishes on a text file, and on a stream-less share whose picker is
 * cancelled.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.activities.PdfTestFiles.darkPixelsByHalf;
import static com.dalrerio.scanner.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrerio.commons.views.MyViewPager;
import com.smart.ocr.text.scanner.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;

import host.print.ShadowPrintManager;

@RunWith(RobolectricTestRunner.class)
public class PdfToPngActivityTest {

    /**
     * String.valueOf turns a null title into "null", so the waits below keep polling instead of
     * throwing.
     */
    private static String title(PdfToPngActivity activity) {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    @Test
    public void pagesThroughAndSavesSharesAndPrintsTheShownPage() throws Exception {
        File pdf = PdfTestFiles.twoPagePdf(RuntimeEnvironment.getApplication().getCacheDir(), "pages.pdf");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf");
        PdfToPngActivity activity = Robolectric.buildActivity(PdfToPngActivity.class, view).setup().get();
        // Waits for the page counter in the action bar title, then checks the whole title,
        // including its two spaces.
        waitFor(() -> title(activity).endsWith("(1/2)"));
        assertEquals("PDF to PNG  (1/2)", title(activity));

        MyViewPager pager = activity.findViewById(R.id.view_pdf_pager);
        pager.setCurrentItem(1);
        waitFor(() -> title(activity).endsWith("(2/2)"));

        // Save: a new MediaStore image whose PNG shows page 2 (its words lie in the lower half).
        shadowOf(activity).clickMenuItem(R.id.save);
        waitFor(() -> "File saved".equals(ShadowToast.getTextOfLatestToast()));
        ContentResolver resolver = activity.getContentResolver();
        Bitmap png;
        // The projection order fixes the column indexes 0 to 4 that are read below.
        try (Cursor row = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.IS_PENDING}, null, null, null)) {
            // Exactly one row means the save created one image and nothing else was in the store.
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertTrue(row.getString(1).endsWith(".png"));
            assertEquals("image/png", row.getString(2));
            assertEquals("Pictures", row.getString(3));
            // IS_PENDING 0 means the image was published, not left mid-write.
            assertEquals(0, row.getInt(4));
            try (InputStream in = resolver.openInputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0)))) {
                png = BitmapFactory.decodeStream(in);
            }
        }
        // The PNG's longer side must be 3072 pixels, whatever the page's orientation.
        assertEquals(3072, Math.max(png.getWidth(), png.getHeight()));
        int[] dark = darkPixelsByHalf(png);
        // More than 1000 sampled dark pixels in the bottom half and none in the top can only come
        // from page 2.
        assertTrue(dark[1] > 1000 && dark[0] == 0);

        // Share: a chooser for a PNG of page 2.
        shadowOf(activity).clickMenuItem(R.id.share);
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("share_image.png"));
        // Reads the shared file straight from the cache path that the stream Uri's name points to.
        Bitmap shared = BitmapFactory.decodeFile(new File(activity.getCacheDir(), "share_images/share_image.png").getPath());
        assertTrue(darkPixelsByHalf(shared)[1] > 1000);

        // Print: the printed one-page document shows page 2.
        shadowOf(activity).clickMenuItem(R.id.print);
        waitFor(() -> !ShadowPrintManager.getPrintJobsSent().isEmpty()
                && ShadowPrintManager.getPrintJobsSent().get(0).isFinished());
        ShadowPrintManager.Job job = ShadowPrintManager.getPrintJobsSent().get(0);
        assertEquals("OCR Text Scanner", job.name);
        assertNull(job.getFailure());
        // Renders the printed PDF's only page with PDFBox and counts every pixel, not every second
        // one. The shift and mask take the red channel, and red below 100 counts as dark.
        try (PDDocument printed = Loader.loadPDF(job.getDocument())) {
            assertEquals(1, printed.getNumberOfPages());
            BufferedImage image = new PDFRenderer(printed).renderImage(0);
            int top = 0;
            int bottom = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    if ((image.getRGB(x, y) >> 16 & 0xff) < 100) {
                        if (y < image.getHeight() / 2) top++; else bottom++;
                    }
                }
            }
            assertTrue(bottom > 100 && top == 0);
        }
    }

    @Test
    public void aFileThatIsNotAPdfOrACancelledPickFinishes() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.pdf");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("plain words, no PDF");
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(text), "application/pdf");
        // The text file with a .pdf name must make the screen finish during setup.
        assertTrue(Robolectric.buildActivity(PdfToPngActivity.class, view).setup().get().isFinishing());

        // A share without a stream asks the picker for a PDF; coming back without one finishes.
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf");
        PdfToPngActivity activity = Robolectric.buildActivity(PdfToPngActivity.class, share).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());
        // The cancelled result comes with no data intent.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}

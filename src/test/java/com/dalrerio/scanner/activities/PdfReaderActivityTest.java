/*
 * Robolectric tests of the PDF reader screen. One test builds a two-page PDF with PdfTestFiles,
 * opens it through an ACTION_VIEW intent, then uses the page list, print, share and full-screen
 * controls in that order. The other test opens a text file and expects an error toast and a
 * finishing activity. Page loading and printing finish after the call that starts them, so the
 * test waits for them with Host.waitFor. For the full-screen checks it moves the paused main
 * looper's clock forward by fixed amounts.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.Host.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.smart.ocr.text.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;

import host.print.ShadowPrintManager;

@RunWith(RobolectricTestRunner.class)
public class PdfReaderActivityTest {

    /**
     * Counts as full screen only when the window's FLAG_FULLSCREEN bit is set and the action bar
     * is hidden; either one alone reads as not full screen.
     */
    private static boolean isFullScreen(PdfReaderActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
                && !activity.getSupportActionBar().isShowing();
    }

    /**
     * Moves the main looper's clock forward and runs every task that falls due in that span; for
     * example, 200 ms also covers work posted with a 150 ms delay.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void readsPrintsSharesAndTogglesFullScreen() throws Exception {
        File pdf = PdfTestFiles.twoPagePdf(RuntimeEnvironment.getApplication().getCacheDir(), "reader.pdf");
        Uri uri = Uri.fromFile(pdf);
        PdfReaderActivity activity = Robolectric.buildActivity(PdfReaderActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        // The page list is taken as the PDF view's first child, cast to RecyclerView, so a
        // different child order would fail here with a ClassCastException.
        RecyclerView pages = (RecyclerView) pdfView.getChildAt(0);
        // Waits until the adapter is set and at least one page is laid out, because the scroll
        // below measures getChildAt(0).
        waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        assertEquals(2, pages.getAdapter().getItemCount());

        // Scrolling a page down shows page 2 and says so.
        pages.scrollBy(0, pages.getChildAt(0).getHeight());
        // The toast pairs the file name with the current page over the page count; after scrolling
        // one page height it reads 2 of 2.
        waitFor(() -> "reader.pdf (2 / 2)".equals(ShadowToast.getTextOfLatestToast()));

        // Print hands the file itself to the print service.
        shadowOf(activity).clickMenuItem(R.id.print);
        // The job is read only once it exists and has finished, so that its document is complete
        // before it is compared.
        waitFor(() -> !ShadowPrintManager.getPrintJobsSent().isEmpty()
                && ShadowPrintManager.getPrintJobsSent().get(0).isFinished());
        ShadowPrintManager.Job job = ShadowPrintManager.getPrintJobsSent().get(0);
        assertEquals("OCR Text Scanner_pdf_document", job.name);
        assertEquals("reader.pdf", job.getInfo().getName());
        // The printed document must match the source file byte for byte, which shows it is the
        // file itself and not a re-render.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(job.getDocument().toPath()));

        shadowOf(activity).clickMenuItem(R.id.share);
        // The share starts a chooser; the real ACTION_SEND intent sits in its EXTRA_INTENT and
        // carries the original file Uri as its stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Full screen from the menu; Back leaves it without closing; a page tap enters it again.
        shadowOf(activity).clickMenuItem(R.id.full_screen);
        idleFor(200);
        assertTrue(isFullScreen(activity));
        activity.onBackPressed();
        idleFor(200);
        assertFalse(isFullScreen(activity));
        assertTrue(activity.getSupportActionBar().isShowing());
        assertFalse(activity.isFinishing());
        // A down event and an up event at the same point (50, 50), 50 ms apart, make a single tap
        // on the page view.
        long now = SystemClock.uptimeMillis();
        pdfView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pdfView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // The tap's effect is checked only after 500 ms of looper time, so that any handling
        // posted with a delay has run.
        idleFor(500);
        assertTrue(isFullScreen(activity));
    }

    @Test
    public void aFileThatIsNotAPdfFinishes() throws Exception {
        // The file keeps a .pdf name but holds plain text, so only its content makes the open
        // fail.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.pdf");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("plain words, no PDF");
        }
        PdfReaderActivity activity = Robolectric.buildActivity(PdfReaderActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(text))).setup().get();
        // Both checks come right after setup() with no waiting, so the toast and the finish must
        // already have happened during setup.
        assertEquals("An unknown error occurred", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}

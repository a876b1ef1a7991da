/*
 * Checks that scanning text on a PDF page reads that page. The PDF viewer opens a two-page file
 * and moves to the second page, and the test waits until that page's rendered picture is on
 * screen. Pressing the scan button must start the text scanner with the shared temp image. The
 * test then registers a FileProvider, runs the scanner on that intent, answers its question
 * through answerLayoutQuestion, and checks the OCR text carried by the scanner's next started
 * screen. tearDown closes the scanner database after each run.
 */
package app.fragments;

import static com.dalrerio.scanner.Host.closeDatabase;
import static com.dalrerio.scanner.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.dalrerio.commons.views.MyViewPager;
import com.dalrerio.scanner.activities.PdfTestFiles;
import com.dalrerio.scanner.activities.PdfToPngActivity;
import com.dalrerio.scanner.activities.TextScannerActivity;
import com.dalrerio.scanner.activities.TextScannerActivityTest;
import com.smart.ocr.text.scanner.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.image.tools.ScannerHistoryEntry;

@RunWith(RobolectricTestRunner.class)
public class PdfPageFragmentTest {

    @After
    public void tearDown() {
        closeDatabase();
    }

    @Test
    public void scanTextOnPageTwoReadsPageTwosWords() throws Exception {
        File pdf = PdfTestFiles.twoPagePdf(RuntimeEnvironment.getApplication().getCacheDir(), "scan.pdf");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf");
        PdfToPngActivity activity = Robolectric.buildActivity(PdfToPngActivity.class, view).setup().get();
        MyViewPager pager = activity.findViewById(R.id.view_pdf_pager);
        pager.setCurrentItem(1);
        // instantiateItem returns the fragment the adapter keeps for position 1, which is the
        // second page.
        PdfPageFragment page = (PdfPageFragment) activity.pagerAdapter.instantiateItem(pager, 1);
        // Rendering is asynchronous, so the view, the image view and its drawable must all exist
        // before the page counts as shown.
        waitFor(() -> page.getView() != null
                && page.findCachedView(R.id.imgv_pdf_page) != null
                && ((ImageView) page.findCachedView(R.id.imgv_pdf_page)).getDrawable() != null);
        assertEquals(1, page.pdfModel.pageCount);

        page.findCachedView(R.id.btn_scan_text).performClick();
        // A one-slot array lets the lambda store the intent, because Java lambdas can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(TextScannerActivity.class.getName(), started[0].getComponent().getClassName());
        // The scanner receives a copy saved as the shared temp image, not the PDF itself.
        assertTrue(started[0].getData().toString().endsWith("share_images/temp_share_image.png"));

        // The text scanner, started as the device would, reads page 2's words.
        ProviderInfo provider = new ProviderInfo();
        // The authority follows the "<applicationId>.provider" form that getFileUri builds.
        // Registering the provider lets the scanner open the content Uri.
        provider.authority = "com.smart.ocr.text.scanner.provider";
        provider.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        TextScannerActivity scanner = Robolectric.buildActivity(TextScannerActivity.class, started[0]).setup().get();
        TextScannerActivityTest.answerLayoutQuestion("eng", "eng");
        // peek waits without taking the intent, so the next line still receives it.
        waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        ScannerHistoryEntry entry = (ScannerHistoryEntry)
                shadowOf(scanner).getNextStartedActivity().getSerializableExtra("scanner_entry");
        // The OCR text doubles as the failure message, and it must also lack APPLE.
        assertTrue(entry.ocrUtf8Text, entry.ocrUtf8Text.contains(PdfTestFiles.PAGE_2_WORDS));
        assertFalse(entry.ocrUtf8Text.contains("APPLE"));
    }
}

/*
 * Opens the main screen, selects the tools tab, and clicks each tool card in turn, checking that
 * every click starts the activity paired with that card. The OcrLanguages tables are captured when
 * the instance is built and put back in tearDown.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalrerio.scanner.activities.AddWatermarkActivity;
import com.dalrerio.scanner.activities.CropImageActivity2;
import com.dalrerio.scanner.activities.ImageToPdfActivity;
import com.dalrerio.scanner.activities.MainActivity;
import com.dalrerio.scanner.activities.PdfReaderActivity;
import com.dalrerio.scanner.activities.PdfScannerActivity;
import com.dalrerio.scanner.activities.PdfToPngActivity;
import com.dalrerio.scanner.activities.QRCodeScannerActivity;
import com.dalrerio.scanner.activities.TextToPdfActivity;
import com.google.android.material.tabs.TabLayout;
import com.smart.ocr.text.scanner.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.ocr.OcrLanguages;

/** Each card of the tools tab (tab 2 of the main screen) opens its tool. */
@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {
    /**
     * Read when the test instance is built, before the main screen has run.
     */
    private final Map<String, String> languageNames = OcrLanguages.languageNames;
    private final Map<String, String> fallbackLanguageNames = OcrLanguages.fallbackLanguageNames;

    // the language tables the main screen replaces are put back for the next tests
    @After
    public void tearDown() {
        OcrLanguages.languageNames = languageNames;
        OcrLanguages.fallbackLanguageNames = fallbackLanguageNames;
    }

    @Test
    public void everyCardOpensItsTool() {
        Application app = RuntimeEnvironment.getApplication();
        // setup runs the screen up to resumed, with an intent that names MainActivity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        ((TabLayout) activity.findViewById(R.id.main_tabs_holder)).getTabAt(2).select();
        // Drains every start the screen made by itself, so the first card check reads the start
        // caused by that card.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the splash screen
        }
        // The two arrays pair by index: card i must start tools[i], so their orders must match.
        int[] cards = {R.id.card_pdf_scanner, R.id.card_scan_qr, R.id.card_pdf_to_png, R.id.card_text_to_pdf,
                R.id.card_pdf_reader, R.id.card_image_to_pdf, R.id.card_add_watermark, R.id.card_crop_image};
        Class<?>[] tools = {PdfScannerActivity.class, QRCodeScannerActivity.class, PdfToPngActivity.class, TextToPdfActivity.class,
                PdfReaderActivity.class, ImageToPdfActivity.class, AddWatermarkActivity.class, CropImageActivity2.class};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(tools[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

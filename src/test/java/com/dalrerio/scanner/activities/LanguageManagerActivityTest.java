/*
 * Exercises the language manager screen against a local LanguageDataServer, which serves
 * traineddata files from the machine's installed language data. The language_data_url preference
 * points the screen at that server. tap is the driver: it may click a language's row, then waits
 * until the ViewSwitcher shows the list and the adapter has published a new list, and returns that
 * list. The test downloads German and checks its sort position, reads a German text through the
 * TextScannerActivityTest helpers, deletes German, and then asks for a language the server lacks.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.Host.closeDatabase;
import static com.dalrerio.scanner.Host.waitFor;
import static com.dalrerio.scanner.Host.waitForValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrerio.scanner.widget.LanguageManagerItemView;
import com.smart.ocr.text.scanner.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.image.tools.ScannerHistoryEntry;
import app.ocr.language.LanguageDataServer;
import app.ocr.language.LanguageItem;
import lib.app.commons.extensions.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerActivityTest {

    private LanguageManagerActivity activity;

    @After
    public void tearDown() {
        // Closes the database the screens opened, so the next test starts without it.
        closeDatabase();
    }

    /** The list once loaded; with the row of code clicked first when code is not null. */
    private List<LanguageItem> tap(String code) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ViewSwitcher switcher = activity.findViewById(R.id.view_switcher);
        LanguageManagerActivity.LanguageAdapter adapter = (LanguageManagerActivity.LanguageAdapter) list.getAdapter();
        // The adapter diffs a new list on a background thread: wait for the list after the tap.
        List<LanguageItem> before = adapter.getCurrentList();
        if (code != null) {
            int position = 0;
            // The code must be in the list; otherwise the index runs past its end and get throws.
            while (!adapter.getCurrentList().get(position).code.equals(code)) {
                position++;
            }
            list.scrollToPosition(position);
            // The activity was never made visible, so measure and layout are what bind the row at
            // position before it is looked up.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            // Right after the click the switcher is on child 0, and the wait below needs it back
            // on child 1.
            assertEquals(0, switcher.getDisplayedChild());
        }
        // With no code, this waits for the first non-empty list; with a code, it waits for a list
        // other than the one held before the tap.
        waitForValue(() -> switcher.getDisplayedChild() == 1
                && (code == null ? !adapter.getCurrentList().isEmpty() : adapter.getCurrentList() != before) ? true : null);
        return adapter.getCurrentList();
    }

    private static LanguageItem find(List<LanguageItem> items, String code) {
        // get() throws when no item has the code, so a missing language fails the test here.
        return items.stream().filter(item -> item.code.equals(code)).findFirst().get();
    }

    @Test
    public void germanIsDownloadedFromTheServerAndDeletedAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File machineData = LanguageDataServer.findTessdata();
        // findTessdata gives null when the machine has no language data, and this message then
        // names what is needed.
        assertNotNull("tesseract-ocr-eng and -deu must be installed", machineData);
        File tessdata = new File(app.getFilesDir(), "tessdata");

        try (LanguageDataServer server = new LanguageDataServer(0, machineData)) {
            // Written before the activity is built, so the screen downloads from the local server.
            UiUtils.getPreferenceStore(app).prefs.edit().putString("language_data_url", server.getBaseAddress()).commit();
            activity = Robolectric.buildActivity(LanguageManagerActivity.class).setup().get();

            // English comes with the app: installed on the first visit.
            List<LanguageItem> items = tap(null);
            assertEquals("eng", items.get(0).code);
            assertTrue(items.get(0).state.langDataExists);
            assertFalse(find(items, "deu").state.langDataExists);

            items = tap("deu");
            assertTrue(find(items, "deu").state.langDataExists);
            File german = new File(tessdata, "deu.traineddata");
            // The downloaded file matches the source in length.
            assertEquals(new File(machineData, "deu.traineddata").length(), german.length());
            // Installed languages come first, then by name: English, German, then the others.
            assertEquals("eng", items.get(0).code);
            assertEquals("deu", items.get(1).code);
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // The list changed since the last layout, so it is laid out again before the German
            // row at position 1 is read.
            list.layout(0, 0, 1000, 4000);
            LanguageManagerItemView row = (LanguageManagerItemView) list.findViewHolderForAdapterPosition(1).itemView;
            // The flipper of the now-installed German row is on its third child.
            assertEquals(2, row.viewFlipper.getDisplayedChild());

            // The OCR question offers the installed languages; with German picked the OCR job
            // reads a German text.
            TextScannerActivity scanner = TextScannerActivityTest.start(Uri.fromFile(TextScannerActivityTest.page("Grüße aus München")));
            TextScannerActivityTest.answerLayoutQuestion("deu", "eng", "deu");
            // Waits until the scanner has started its result screen, which carries the finished
            // history entry.
            waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
            ScannerHistoryEntry entry = (ScannerHistoryEntry) shadowOf(scanner).getNextStartedActivity().getSerializableExtra("scanner_entry");
            assertEquals("deu", entry.sourceLanguage);
            // The OCR text is HTML, so fromHtml strips the markup before the substring check; the
            // text itself is the failure message.
            String text = Html.fromHtml(entry.ocrUtf8Text).toString();
            assertTrue(text, text.contains("Grüße aus München"));

            // Tapping an installed language again deletes its data.
            items = tap("deu");
            assertFalse(german.exists());
            assertFalse(find(items, "deu").state.langDataExists);

            // A language whose data the server does not have.
            String missing = items.stream().map(item -> item.code)
                    .filter(code -> !new File(machineData, code + ".traineddata").exists()).findFirst().get();
            items = tap(missing);
            assertFalse(find(items, missing).state.langDataExists);
            assertEquals(activity.getString(R.string.language_download_failed, find(items, missing).displayName),
                    ShadowToast.getTextOfLatestToast());
            // Only English remains in tessdata, so the failed download left no file behind.
            assertEquals(1, tessdata.list().length);
        }
    }
}

/*
 * Robolectric tests for HistoryFragment, hosted in a plain AppCompatActivity. setUp points
 * ScannerDatabase.instance at a new Room database and fixes the time and date preferences, so the
 * expected strings are predictable. store() inserts entries off the main thread, and count() reads
 * the table directly. The fragment loads and redraws asynchronously, so every check after an
 * action polls with waitFor. tearDown closes the database.
 */
package app.fragments;

import static com.dalrerio.scanner.Host.closeDatabase;
import static com.dalrerio.scanner.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrerio.scanner.activities.ScannerResultActivity;
import com.dalrerio.scanner.models.ScannerDatabase;
import com.smart.ocr.text.scanner.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;

import app.image.tools.HistoryEntryEvent;
import app.image.tools.ScannerDbCallback;
import app.image.tools.ScannerHistoryDaoImpl;
import app.image.tools.ScannerHistoryEntry;
import app.storage.io.StorageUtils;
import common.events.ScanSavedEvent;
import lib.app.commons.extensions.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppCompatActivity host;
    private HistoryFragment fragment;

    @Before
    public void setUp() {
        ScannerDatabase.instance = Room.databaseBuilder(app, ScannerDatabase.class, "auto_ocr_database.db")
                .addCallback(new ScannerDbCallback(app)).build();
        // commit() writes synchronously, before the fragment reads. The 24-hour setting makes the
        // time part HH:mm, and removing date_format leaves the default date format in force.
        UiUtils.getPreferenceStore(app).prefs.edit().putBoolean("use_24_hour_format", true).remove("date_format").commit();
    }

    @After
    public void tearDown() {
        closeDatabase();
    }

    @Test
    public void listsScansNewestFirstFollowsNewScansEditsAndDeletesAndOpensAScan() throws Exception {
        long now = System.currentTimeMillis();
        // The two entries are a minute apart, so their order is fixed and the newer one must come
        // first.
        ScannerHistoryEntry older = store("Alter Text", now - 60000);
        ScannerHistoryEntry newer = store("Neuer Text", now);
        RecyclerView list = openTab();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Neuer Text", text(list, 0, R.id.txtv_source_text));
        assertEquals("Alter Text", text(list, 1, R.id.txtv_source_text));
        // The row's time reads as the date format, a comma, then the 24-hour time.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy, HH:mm").format(new Date(now)), text(list, 0, R.id.txtv_create_time));
        // Settings saves another date format and posts ScanSavedEvent: the rows are redrawn with it.
        UiUtils.getPreferenceStore(app).prefs.edit().putString("date_format", "yyyy-MM-dd").commit();
        EventBus.getDefault().post(new ScanSavedEvent());
        String redrawn = new SimpleDateFormat("yyyy-MM-dd, HH:mm").format(new Date(now));
        waitFor(() -> redrawn.equals(text(list, 0, R.id.txtv_create_time)));

        // A new scan: the OCR job stores it and posts its event.
        ScannerHistoryEntry scan = store("Frischer Scan", now + 60000);
        // The event alone, with no reload, must bring the third row in at the top.
        EventBus.getDefault().post(new HistoryEntryEvent(scan.historyId, scan));
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Frischer Scan", text(list, 0, R.id.txtv_source_text));

        // A tap opens the result screen with that entry; its saved edit changes the row.
        list.getChildAt(1).findViewById(R.id.rootLayout).performClick();
        // The tap's intent is recorded on the host activity.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(newer.historyId, ((ScannerHistoryEntry) open.getSerializableExtra("scanner_entry")).historyId);
        // The result screen is started with the very intent the tap sent; saving from its menu
        // must update row 1 of the list, which is still open.
        ScannerResultActivity result = Robolectric.buildActivity(ScannerResultActivity.class, open).setup().get();
        ((EditText) result.findViewById(R.id.editText_document)).setText("Neu bearbeitet");
        shadowOf(result).clickMenuItem(R.id.save);
        waitFor(() -> "Neu bearbeitet".equals(text(list, 1, R.id.txtv_source_text)));

        // Delete removes the row, the stored entry and its picture.
        list.getChildAt(2).findViewById(R.id.imgv_delete).performClick();
        // Row 2 holds "Alter Text". Its deletion must show as a lower table count and a missing
        // picture file before the list itself is checked.
        waitFor(() -> count() == 2 && !new File(older.ocrImagePath).exists());
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Neu bearbeitet", text(list, 1, R.id.txtv_source_text));
    }

    @Test
    public void emptyHistoryShowsNoRowsAndPullToRefreshLoadsStoredScans() throws Exception {
        RecyclerView list = openTab();
        SwipeRefreshLayout refresh = host.findViewById(R.id.refresh_layout);
        // The tab's first load, already on its way, turns the indicator off when it ends.
        refresh.setRefreshing(true);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(0, list.getChildCount());

        store("Gespeichert", System.currentTimeMillis());
        // The fragment's refresh listener is read from the layout's mListener field by reflection,
        // and calling it stands in for a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The indicator is switched on first, as a pull would, so the wait below can see the load
        // switch it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> list.getChildCount() == 1 && !refresh.isRefreshing());
        assertEquals("Gespeichert", text(list, 0, R.id.txtv_source_text));
    }

    private RecyclerView openTab() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new HistoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host.findViewById(R.id.rv_RecycleList);
    }

    /** Stores an entry with its page picture as the OCR job does (off the main thread). */
    private ScannerHistoryEntry store(String text, long time) throws Exception {
        // Naming the file after the timestamp gives each entry its own picture, which the delete
        // check looks for.
        File image = new File(StorageUtils.getDir(app), time + ".png");
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(image));
        // A null id lets the insert assign one, which is written back below.
        ScannerHistoryEntry entry = new ScannerHistoryEntry(null, "", text, "deu", 95, image.getAbsolutePath(),
                time, time, 20240101, "", 0, false, false, false, false, false, false, false, "", "", "",
                0L, 0L, 0L, 0, 0, 0, false, false, false);
        ScannerHistoryDaoImpl dao = (ScannerHistoryDaoImpl) ScannerDatabase.instance.getScannerDao();
        // Room refuses queries on the main thread by default, so the insert runs on an executor;
        // get() blocks until it finishes and returns the new id.
        entry.historyId = Executors.newSingleThreadExecutor().submit(() -> dao.insert(entry)).get();
        return entry;
    }

    private int count() {
        // Counts rows straight from the scanner_history table, independent of what the fragment
        // shows.
        try (Cursor rows = ScannerDatabase.instance.getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM scanner_history")) {
            rows.moveToFirst();
            return rows.getInt(0);
        }
    }

    private static String text(RecyclerView list, int row, int id) {
        View child = list.getChildAt(row);
        // Returns null for a row that isn't laid out yet, so the waitFor checks keep polling
        // instead of throwing.
        return child == null ? null : ((TextView) child.findViewById(id)).getText().toString();
    }
}

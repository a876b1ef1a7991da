package app.image.tools;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writes ScannerHistoryEntry rows into scanner_history. The flag helper is created once and shared
 * by every bind.
 */
public final class ScannerHistoryDaoImpl implements ScannerHistoryDao {
    public final d.x.g_2 database;
    public final d.x.b<ScannerHistoryEntry> insertionAdapter;
    public final d.x.l_2 deleteStatement;
    public final ScanFlagHelper flagHelper = new ScanFlagHelper();

    public ScannerHistoryDaoImpl(d.x.g_2 database) {
        this.database = database;
        this.insertionAdapter = new d.x.b<ScannerHistoryEntry>(database) {
            @Override
            public String b() {
                // Thirty placeholders. The column order here, the bind indexes 1 to 30 in d() and
                // the entry's fields must all stay in step. INSERT OR REPLACE replaces a row that
                // clashes on a unique column instead of failing.
                return "INSERT OR REPLACE INTO `scanner_history` (`id`,`ocr_source_text`,`ocr_utf8_text`,`source_lang`,`accuracy`,`ocr_image_path`,`create_time`,`update_time`,`create_date`,`display_lang`,`view_count`,`is_edited`,`is_pinned`,`is_favorite`,`is_deleted`,`is_from_image`,`is_from_camera`,`is_from_voice`,`string_expand_1`,`string_expand_2`,`string_expand_3`,`long_expand_1`,`long_expand_2`,`long_expand_3`,`int_expand_1`,`int_expand_2`,`int_expand_3`,`bool_expand_1`,`bool_expand_2`,`bool_expand_3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(d.z.a.f.f_2 statement, ScannerHistoryEntry value) {
                // A null historyId binds SQL NULL, not 0.
                if (value.historyId == null) {
                    statement.m.bindNull(1);
                } else {
                    statement.m.bindLong(1, value.historyId);
                }
                if (value.ocrSourceText == null) {
                    statement.m.bindNull(2);
                } else {
                    statement.m.bindString(2, value.ocrSourceText);
                }
                if (value.ocrUtf8Text == null) {
                    statement.m.bindNull(3);
                } else {
                    statement.m.bindString(3, value.ocrUtf8Text);
                }
                if (value.sourceLanguage == null) {
                    statement.m.bindNull(4);
                } else {
                    statement.m.bindString(4, value.sourceLanguage);
                }
                // Primitive fields cannot be null, so they bind directly without a null branch.
                statement.m.bindLong(5, value.accuracy);
                if (value.ocrImagePath == null) {
                    statement.m.bindNull(6);
                } else {
                    statement.m.bindString(6, value.ocrImagePath);
                }
                statement.m.bindLong(7, value.createTime);
                statement.m.bindLong(8, value.updateTime);
                statement.m.bindLong(9, value.createDate);
                if (value.displayLanguage == null) {
                    statement.m.bindNull(10);
                } else {
                    statement.m.bindString(10, value.displayLanguage);
                }
                statement.m.bindLong(11, value.viewCount);
                // Booleans are stored as 1 or 0, and isFlagOn treats only 1 as true when reading
                // back.
                int isEdited = value.isEdited ? 1 : 0;
                // This throws only if flagHelper is null. It never changes the value bound on the
                // next line.
                Objects.requireNonNull(flagHelper);
                statement.m.bindLong(12, isEdited);
                int isPinned = value.isPinned ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.m.bindLong(13, isPinned);
                int isFavorite = value.isFavorite ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.m.bindLong(14, isFavorite);
                int isDeleted = value.isDeleted ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.m.bindLong(15, isDeleted);
                int isFromImage = value.isFromImage ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.m.bindLong(16, isFromImage);
                int isFromCamera = value.isFromCamera ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.m.bindLong(17, isFromCamera);
                int isFromVoice = value.isFromVoice ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.m.bindLong(18, isFromVoice);
                // The expand strings may be null here even though the constructor rejects null,
                // because the fields are public and mutable.
                if (value.stringExpand1 == null) {
                    statement.m.bindNull(19);
                } else {
                    statement.m.bindString(19, value.stringExpand1);
                }
                if (value.stringExpand2 == null) {
                    statement.m.bindNull(20);
                } else {
                    statement.m.bindString(20, value.stringExpand2);
                }
                if (value.stringExpand3 == null) {
                    statement.m.bindNull(21);
                } else {
                    statement.m.bindString(21, value.stringExpand3);
                }
                // The long and int expand values bind as longs at 22 to 27. The three bool expands
                // follow at 28 to 30.
                statement.m.bindLong(22, value.longExpand1);
                statement.m.bindLong(23, value.longExpand2);
                statement.m.bindLong(24, value.longExpand3);
                statement.m.bindLong(25, value.intExpand1);
                statement.m.bindLong(26, value.intExpand2);
                statement.m.bindLong(27, value.intExpand3);
                int boolExpand1 = value.boolExpand1 ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.m.bindLong(28, boolExpand1);
                int boolExpand2 = value.boolExpand2 ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.m.bindLong(29, boolExpand2);
                int boolExpand3 = value.boolExpand3 ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.m.bindLong(30, boolExpand3);
            }
        };
        new AtomicBoolean(false);
        this.deleteStatement = new d.x.l_2(database) {
            @Override
            public String b() {
                // One placeholder, which takes the id of the row to remove.
                return "DELETE FROM scanner_history WHERE id = ?";
            }
        };
    }

    public long insert(ScannerHistoryEntry entry) {
        // Order matters: b() and c() before the work, l() only after executeInsert succeeds, and
        // g() always in finally.
        this.database.b();
        this.database.c();
        long executeInsert;
        try {
            // Acquire the shared statement, bind the entry, insert and release the statement again
            d.x.b<ScannerHistoryEntry> adapter = this.insertionAdapter;
            d.z.a.f.f_2 statement = adapter.a();
            try {
                adapter.d(statement, entry);
                // This result is what insert() returns, even though g() still runs afterwards in
                // finally.
                executeInsert = statement.n.executeInsert();
            } catch (Throwable t) {
                // On a bind or execute failure the statement is passed back through c(statement)
                // before the exception is rethrown. l() is then skipped.
                adapter.c(statement);
                throw t;
            }
            // On success the flag is reset only when the statement is the adapter's shared one, so
            // it can be handed out again.
            if (statement == adapter.c) {
                adapter.a_4.set(false);
            }
            this.database.l();
        } finally {
            // Runs on every path, including when d() or executeInsert throws.
            this.database.g();
        }
        return executeInsert;
    }
}

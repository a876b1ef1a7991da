/*
 * Writes ScannerHistoryEntry rows into the scanner_history table through Room. The constructor
 * builds three reusable statements on one database: an insert-or-replace adapter, a delete by id
 * and an update by id. insert and update both refuse the main thread and wrap their write in a
 * transaction, so a failed write leaves the table as it was. Both map fields to columns in the
 * same order, storing booleans as 1 or 0 and null strings or ids as SQL NULL. They differ in where
 * the id goes: first for insert, last for update.
 */
package app.image.tools;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScannerHistoryDaoImpl implements ScannerHistoryDao {
    /**
     * Every statement below is compiled against this database, and every transaction begins and
     * ends on it.
     */
    public final RoomDatabase db;
    /**
     * Compiles the statement from createQuery and fills it through bind(); insert() drives it with
     * insertAndReturnId.
     */
    public final EntityInsertionAdapter<ScannerHistoryEntry> insertionAdapter;
    /**
     * Removes the single row whose id equals the one bound value; it matches on id only.
     */
    public final SharedSQLiteStatement deleteByTimeStatement;
    /**
     * Compiled once and shared; update() acquires it, binds it, runs it and releases it.
     */
    public final SharedSQLiteStatement updateStatement;
    public final ScanFlagHelper flagHelper = new ScanFlagHelper();

    public ScannerHistoryDaoImpl(RoomDatabase database) {
        this.db = database;
        // Room calls createQuery when it compiles the shared statement, then bind() once for each
        // entry written.
        this.insertionAdapter = new EntityInsertionAdapter<ScannerHistoryEntry>(database) {
            @Override
            public String createQuery() {
                // Thirty placeholders. The column order here, the bind indexes 1 to 30 in bind()
                // and the entry's fields must all stay in step. INSERT OR REPLACE replaces a row
                // that clashes on a unique column instead of failing.
                return "INSERT OR REPLACE INTO `scanner_history` (`id`,`ocr_source_text`,`ocr_utf8_text`,`source_lang`,`accuracy`,`ocr_image_path`,`create_time`,`update_time`,`create_date`,`display_lang`,`view_count`,`is_edited`,`is_pinned`,`is_favorite`,`is_deleted`,`is_from_image`,`is_from_camera`,`is_from_voice`,`string_expand_1`,`string_expand_2`,`string_expand_3`,`long_expand_1`,`long_expand_2`,`long_expand_3`,`int_expand_1`,`int_expand_2`,`int_expand_3`,`bool_expand_1`,`bool_expand_2`,`bool_expand_3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills indexes 1 to 30 from the entry. The nullable id and nullable strings get
            // bindNull when null, and primitive numbers are bound directly as longs, so an
            // accuracy of 85 binds as 85.
            @Override
            public void bind(SupportSQLiteStatement statement, ScannerHistoryEntry value) {
                // A null historyId puts NULL in the id column.
                if (value.historyId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.historyId);
                }
                if (value.ocrSourceText == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.ocrSourceText);
                }
                if (value.ocrUtf8Text == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.ocrUtf8Text);
                }
                if (value.sourceLanguage == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.sourceLanguage);
                }
                statement.bindLong(5, value.accuracy);
                if (value.ocrImagePath == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.ocrImagePath);
                }
                statement.bindLong(7, value.createTime);
                statement.bindLong(8, value.updateTime);
                statement.bindLong(9, value.createDate);
                if (value.displayLanguage == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.displayLanguage);
                }
                statement.bindLong(11, value.viewCount);
                // Booleans become 1 or 0 before binding; for example, isEdited true binds 1 at
                // index 12. The same pattern covers every flag through index 18 and again at
                // indexes 28 to 30.
                int isEdited = value.isEdited ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.bindLong(12, isEdited);
                int isPinned = value.isPinned ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.bindLong(13, isPinned);
                int isFavorite = value.isFavorite ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.bindLong(14, isFavorite);
                int isDeleted = value.isDeleted ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.bindLong(15, isDeleted);
                int isFromImage = value.isFromImage ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.bindLong(16, isFromImage);
                int isFromCamera = value.isFromCamera ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.bindLong(17, isFromCamera);
                int isFromVoice = value.isFromVoice ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.bindLong(18, isFromVoice);
                if (value.stringExpand1 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.stringExpand1);
                }
                if (value.stringExpand2 == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.stringExpand2);
                }
                if (value.stringExpand3 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.stringExpand3);
                }
                // Primitive expand fields cannot be null, so an unset long or int binds as 0
                // rather than NULL.
                statement.bindLong(22, value.longExpand1);
                statement.bindLong(23, value.longExpand2);
                statement.bindLong(24, value.longExpand3);
                statement.bindLong(25, value.intExpand1);
                statement.bindLong(26, value.intExpand2);
                statement.bindLong(27, value.intExpand3);
                int boolExpand1 = value.boolExpand1 ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.bindLong(28, boolExpand1);
                int boolExpand2 = value.boolExpand2 ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.bindLong(29, boolExpand2);
                int boolExpand3 = value.boolExpand3 ? 1 : 0;
                Objects.requireNonNull(flagHelper);
                statement.bindLong(30, boolExpand3);
            }
        };
        new AtomicBoolean(false);
        this.deleteByTimeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The single placeholder is the id of the row to remove.
                return "DELETE FROM scanner_history WHERE id = ?";
            }
        };
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Twenty-nine column placeholders in insert order without id, then the id of the
                // row to change.
                return "UPDATE `scanner_history` SET `ocr_source_text` = ?,`ocr_utf8_text` = ?,`source_lang` = ?,`accuracy` = ?,`ocr_image_path` = ?,`create_time` = ?,`update_time` = ?,`create_date` = ?,`display_lang` = ?,`view_count` = ?,`is_edited` = ?,`is_pinned` = ?,`is_favorite` = ?,`is_deleted` = ?,`is_from_image` = ?,`is_from_camera` = ?,`is_from_voice` = ?,`string_expand_1` = ?,`string_expand_2` = ?,`string_expand_3` = ?,`long_expand_1` = ?,`long_expand_2` = ?,`long_expand_3` = ?,`int_expand_1` = ?,`int_expand_2` = ?,`int_expand_3` = ?,`bool_expand_1` = ?,`bool_expand_2` = ?,`bool_expand_3` = ? WHERE `id` = ?";
            }
        };
    }

    /**
     * The platform's SQLite binding rejects a null passed to bindString, so a null value is routed
     * to bindNull instead.
     */
    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Uses the insert order with every index one lower, because id leaves the SET list and takes
     * index 30 for WHERE. Example: accuracy binds at insert index 5 and here at 4; boolExpand3 at
     * 30 and here at 29.
     */
    private static void bindUpdate(SupportSQLiteStatement statement, ScannerHistoryEntry value) {
        bindString(statement, 1, value.ocrSourceText);
        bindString(statement, 2, value.ocrUtf8Text);
        bindString(statement, 3, value.sourceLanguage);
        statement.bindLong(4, value.accuracy);
        bindString(statement, 5, value.ocrImagePath);
        statement.bindLong(6, value.createTime);
        statement.bindLong(7, value.updateTime);
        statement.bindLong(8, value.createDate);
        bindString(statement, 9, value.displayLanguage);
        statement.bindLong(10, value.viewCount);
        statement.bindLong(11, value.isEdited ? 1 : 0);
        statement.bindLong(12, value.isPinned ? 1 : 0);
        statement.bindLong(13, value.isFavorite ? 1 : 0);
        statement.bindLong(14, value.isDeleted ? 1 : 0);
        statement.bindLong(15, value.isFromImage ? 1 : 0);
        statement.bindLong(16, value.isFromCamera ? 1 : 0);
        statement.bindLong(17, value.isFromVoice ? 1 : 0);
        bindString(statement, 18, value.stringExpand1);
        bindString(statement, 19, value.stringExpand2);
        bindString(statement, 20, value.stringExpand3);
        statement.bindLong(21, value.longExpand1);
        statement.bindLong(22, value.longExpand2);
        statement.bindLong(23, value.longExpand3);
        statement.bindLong(24, value.intExpand1);
        statement.bindLong(25, value.intExpand2);
        statement.bindLong(26, value.intExpand3);
        statement.bindLong(27, value.boolExpand1 ? 1 : 0);
        statement.bindLong(28, value.boolExpand2 ? 1 : 0);
        statement.bindLong(29, value.boolExpand3 ? 1 : 0);
        // A null id matches no row, so nothing is changed.
        if (value.historyId == null) {
            statement.bindNull(30);
        } else {
            statement.bindLong(30, value.historyId);
        }
    }

    /**
     * Returns the row id reported by insertAndReturnId. If anything throws,
     * setTransactionSuccessful is skipped. endTransaction then rolls the insert back, and the
     * exception reaches the caller.
     */
    public long insert(ScannerHistoryEntry entry) {
        // Order matters: assertNotMainThread() and beginTransaction() before the work,
        // setTransactionSuccessful() only after the insert succeeds, and endTransaction() always
        // in finally.
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        // Declared outside the try so the value set inside it can be returned after the finally
        // block.
        long rowId;
        try {
            // The adapter acquires its shared statement, binds the entry, inserts and releases the
            // statement again.
            rowId = this.insertionAdapter.insertAndReturnId(entry);
            this.db.setTransactionSuccessful();
        } finally {
            // Runs on every path, including when bind() or the insert throws.
            this.db.endTransaction();
        }
        return rowId;
    }

    /**
     * Binding happens before the transaction opens, so a bind error never starts one. The row
     * count from executeUpdateDelete is not returned, and an id that matches no row changes
     * nothing without an error.
     */
    @Override
    public void update(ScannerHistoryEntry entry) {
        // Throws when called on the main thread unless the database allows main-thread queries,
        // the same guard insert uses.
        this.db.assertNotMainThread();
        // Takes the shared compiled statement; it must be handed back through release once the
        // work is done.
        SupportSQLiteStatement statement = this.updateStatement.acquire();
        try {
            // Bind indexes 1 to 29 follow the insert columns without id; the id goes to 30.
            bindUpdate(statement, entry);
            this.db.beginTransaction();
            try {
                // Without the following setTransactionSuccessful, endTransaction would roll this
                // change back.
                statement.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            // Hands the shared statement back even after a failed bind or write, so a later
            // acquire can reuse it.
            this.updateStatement.release(statement);
        }
    }
}

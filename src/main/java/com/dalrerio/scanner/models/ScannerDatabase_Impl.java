/*
 * Implements the Room database over a single scanner_history table at schema version 1.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates the table and its unique id
 * index and records the identity hash. The delegate also forwards create and open events to
 * registered callbacks and checks, on open, that the stored table matches the expected 30 columns.
 * The invalidation tracker watches that table, clearAllTables empties it, and getScannerDao lazily
 * builds one DAO for each database instance.
 */
package com.dalrerio.scanner.models;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.image.tools.ScannerHistoryDao;
import app.image.tools.ScannerHistoryDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class ScannerDatabase_Impl extends ScannerDatabase {
    public volatile ScannerHistoryDao _scannerHistoryDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 passed to the Delegate is the schema version. The first hash string passed below
        // must equal the hash that createAllTables writes, because Room compares the two when it
        // opens the database.
        RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every column except id is NOT NULL, so rows written through the DAO must supply
                // a value for all of them. Because id uses AUTOINCREMENT, SQLite never reuses the
                // id of a deleted row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `scanner_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `ocr_source_text` TEXT NOT NULL, `ocr_utf8_text` TEXT NOT NULL, `source_lang` TEXT NOT NULL, `accuracy` INTEGER NOT NULL, `ocr_image_path` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `create_date` INTEGER NOT NULL, `display_lang` TEXT NOT NULL, `view_count` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_pinned` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `is_from_image` INTEGER NOT NULL, `is_from_camera` INTEGER NOT NULL, `is_from_voice` INTEGER NOT NULL, `string_expand_1` TEXT NOT NULL, `string_expand_2` TEXT NOT NULL, `string_expand_3` TEXT NOT NULL, `long_expand_1` INTEGER NOT NULL, `long_expand_2` INTEGER NOT NULL, `long_expand_3` INTEGER NOT NULL, `int_expand_1` INTEGER NOT NULL, `int_expand_2` INTEGER NOT NULL, `int_expand_3` INTEGER NOT NULL, `bool_expand_1` INTEGER NOT NULL, `bool_expand_2` INTEGER NOT NULL, `bool_expand_3` INTEGER NOT NULL)");
                // This index also appears in the index set checked by onValidateSchema, so the two
                // must stay in step.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_scanner_history_id` ON `scanner_history` (`id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row with the fixed id 42 holds the schema identity hash. INSERT OR REPLACE
                // keeps a single row no matter how often this runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8774f849fc51180f0e247efa787cc9a1')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only scanner_history is dropped here, and room_master_table remains.
                db.execSQL("DROP TABLE IF EXISTS `scanner_history`");
                List<RoomDatabase.Callback> list = ScannerDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(ScannerDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> list = ScannerDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        ScannerDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker is initialised on the same
                // connection, so the callbacks see the database only after both steps are done.
                ScannerDatabase_Impl.this.mDatabase = db;
                ScannerDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> list = ScannerDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        ScannerDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops any FTS sync triggers before a migration runs, although this schema
                // defines no FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives the name, type, not-null flag, primary key position, default
                // value and where it was declared. id is the only nullable column and the only one
                // at primary key position 1, which matches the table created in createAllTables.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(30);
                columns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                columns.put("ocr_source_text", new TableInfo.Column("ocr_source_text", "TEXT", true, 0, null, 1));
                columns.put("ocr_utf8_text", new TableInfo.Column("ocr_utf8_text", "TEXT", true, 0, null, 1));
                columns.put("source_lang", new TableInfo.Column("source_lang", "TEXT", true, 0, null, 1));
                columns.put("accuracy", new TableInfo.Column("accuracy", "INTEGER", true, 0, null, 1));
                columns.put("ocr_image_path", new TableInfo.Column("ocr_image_path", "TEXT", true, 0, null, 1));
                columns.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
                columns.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                columns.put("create_date", new TableInfo.Column("create_date", "INTEGER", true, 0, null, 1));
                columns.put("display_lang", new TableInfo.Column("display_lang", "TEXT", true, 0, null, 1));
                columns.put("view_count", new TableInfo.Column("view_count", "INTEGER", true, 0, null, 1));
                columns.put("is_edited", new TableInfo.Column("is_edited", "INTEGER", true, 0, null, 1));
                columns.put("is_pinned", new TableInfo.Column("is_pinned", "INTEGER", true, 0, null, 1));
                columns.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, 1));
                columns.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
                columns.put("is_from_image", new TableInfo.Column("is_from_image", "INTEGER", true, 0, null, 1));
                columns.put("is_from_camera", new TableInfo.Column("is_from_camera", "INTEGER", true, 0, null, 1));
                columns.put("is_from_voice", new TableInfo.Column("is_from_voice", "INTEGER", true, 0, null, 1));
                columns.put("string_expand_1", new TableInfo.Column("string_expand_1", "TEXT", true, 0, null, 1));
                columns.put("string_expand_2", new TableInfo.Column("string_expand_2", "TEXT", true, 0, null, 1));
                columns.put("string_expand_3", new TableInfo.Column("string_expand_3", "TEXT", true, 0, null, 1));
                columns.put("long_expand_1", new TableInfo.Column("long_expand_1", "INTEGER", true, 0, null, 1));
                columns.put("long_expand_2", new TableInfo.Column("long_expand_2", "INTEGER", true, 0, null, 1));
                columns.put("long_expand_3", new TableInfo.Column("long_expand_3", "INTEGER", true, 0, null, 1));
                columns.put("int_expand_1", new TableInfo.Column("int_expand_1", "INTEGER", true, 0, null, 1));
                columns.put("int_expand_2", new TableInfo.Column("int_expand_2", "INTEGER", true, 0, null, 1));
                columns.put("int_expand_3", new TableInfo.Column("int_expand_3", "INTEGER", true, 0, null, 1));
                columns.put("bool_expand_1", new TableInfo.Column("bool_expand_1", "INTEGER", true, 0, null, 1));
                columns.put("bool_expand_2", new TableInfo.Column("bool_expand_2", "INTEGER", true, 0, null, 1));
                columns.put("bool_expand_3", new TableInfo.Column("bool_expand_3", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(1);
                indices.add(new TableInfo.Index("index_scanner_history_id", true, Arrays.asList("id")));
                // TableInfo.read loads the live table's columns, foreign keys and indices so the
                // two descriptions can be compared whole. Any difference, such as a missing column
                // or a column that allows null, produces an invalid result that carries both
                // descriptions.
                TableInfo expected = new TableInfo("scanner_history", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(db, "scanner_history");
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "scanner_history(com.dalrerio.scanner.models.ScannerHistoryEntry).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "8774f849fc51180f0e247efa787cc9a1", "431b9eeb4ac3deb09851589d32954949");
        // A configuration without a context is rejected before the SQLite helper is built, because
        // the builder below requires a context.
        Context context = config.context;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The helper uses the configured database name and routes create, open and migration
        // events through openCallback.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or view dependencies are registered, so observers are notified only
        // when scanner_history changes.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "scanner_history");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls made on the main thread unless the database was configured to allow
        // main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deletes every row inside one transaction. The table and its index remain, and with
            // AUTOINCREMENT new ids continue past the old highest value.
            db.execSQL("DELETE FROM `scanner_history`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpoint and VACUUM cannot run inside a transaction, so they follow its end.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // If the caller already held an outer transaction, the connection is still inside it
            // after endTransaction, so VACUUM is skipped.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ScannerHistoryDao getScannerDao() {
        ScannerHistoryDao scannerHistoryDao;
        // Once the DAO exists, this fast path reads the volatile field without taking the lock.
        if (this._scannerHistoryDao != null) {
            return this._scannerHistoryDao;
        }
        // Checking the field again under the lock means that two threads racing here create only
        // one ScannerHistoryDaoImpl for this database.
        synchronized (this) {
            if (this._scannerHistoryDao == null) {
                this._scannerHistoryDao = new ScannerHistoryDaoImpl(this);
            }
            scannerHistoryDao = this._scannerHistoryDao;
        }
        return scannerHistoryDao;
    }
}

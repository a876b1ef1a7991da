/*
 * Room database callback whose onCreate only checks that the database handle is non-null, adding
 * nothing of its own when the database is created.
 */
package app.image.tools;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class ScannerDbCallback extends RoomDatabase.Callback {
    public final Context context;

    public ScannerDbCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
    }
}

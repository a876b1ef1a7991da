package app.image.tools;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ScannerDbCallback extends d.x.g_2.b {
    public final Context context;

    public ScannerDbCallback(Context context) {
        this.context = context;
    }

    /**
     * This only checks that db is non-null. No schema or data work happens in this callback.
     */
    @Override
    public void a(d.z.a.b db) {
        Intrinsics.checkNotNullParameter(db, "db");
    }
}

/*
 * Returns the root of primary shared storage as an absolute path, with one trailing '/' removed.
 */
package lib.app.commons.extensions;

import android.content.Context;
import android.os.Environment;

public final class StoragePathUtils {
    private StoragePathUtils() {
    }

    /**
     * The primary shared storage folder, without a trailing '/'.
     */
    public static String getInternalStoragePath(Context context) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Only one slash is removed, so /storage/emulated/0/ gives /storage/emulated/0.
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}

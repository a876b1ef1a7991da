/*
 * Resolves the folder for scanned images, creating it on every call, and returns it as a File or
 * as an absolute path.
 */
package app.storage.io

import android.content.Context
import java.io.File

/**
 * The app-private folder of the scanned images.
 */
object StorageUtils {
    /** getExternalFilesDir("images"), or filesDir/images without external storage; created. */
    @JvmStatic
    fun getDir(context: Context): File {
        val dir = context.getExternalFilesDir("images") ?: File(context.filesDir, "images")
        // mkdirs returns false when the folder already exists; the result is not needed.
        dir.mkdirs()
        return dir
    }

    /** The same folder as a path without a trailing '/'. */
    @JvmStatic
    fun getDirPath(context: Context): String {
        return getDir(context).absolutePath
    }
}

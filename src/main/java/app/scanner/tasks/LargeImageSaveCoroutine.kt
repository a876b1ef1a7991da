/*
 * Copies the file at the activity's imagePath into a new PNG entry in the shared Pictures
 * collection through MediaStore, on the IO dispatcher. Unlike the bitmap saves, it streams raw
 * bytes from the source file in 10240-byte chunks without decoding, so the entry holds the source
 * bytes under the image/png type. The entry is inserted pending, filled, and then either made
 * visible or deleted in a guarded finally block. A failure shows a fixed error toast instead of
 * the exception.
 */
package app.scanner.tasks

import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import lib.app.commons.extensions.showToast
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.ShowLargeImageActivity
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Files
import java.nio.file.Paths
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class LargeImageSaveCoroutine(val fileName : String, val activity: ShowLargeImageActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Takes the file name from the ObjectRef's element once, at construction; the Continuation
     * argument is ignored.
     */
    constructor(fileName: Ref.ObjectRef<String>, activity: ShowLargeImageActivity, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : this(fileName.element, activity)

    override suspend fun invoke(p1: CoroutineScope) {
        invoke()
    }

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            val contentResolver = App.context.contentResolver
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            // DATE_TAKEN holds milliseconds, DATE_ADDED seconds.
            values.put(
                MediaStore.Images.Media.DATE_TAKEN,
                System.currentTimeMillis()
            )
            // The entry stays pending until the image data has been copied
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
            // If insert returns null, uri!! in the try throws, the error toast is shown, and the
            // finally skips the delete because uri is null.
            val uri: Uri? = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            // Becomes true only after both streams are closed; it picks publish or delete in the
            // finally.
            var saved = false
            try {
                // imagePath is read when the copy starts, not when the task is built.
                val sourcePath = activity.imagePath
                // Nested use blocks close the output stream first, then the input, even when a
                // read or write throws.
                Files.newInputStream(Paths.get(sourcePath)).use { `is` ->
                    contentResolver.openOutputStream(uri!!)!!.use { fos ->
                        val buf = ByteArray(10240)
                        var len: Int
                        // read returns the count of bytes filled, or -1 at end of stream; only
                        // that count is written, so a last chunk of 300 bytes writes 300, not
                        // 10240.
                        while (`is`.read(buf).also { len = it } != -1) {
                            fos.write(buf, 0, len)
                        }
                        fos.flush()
                    }
                }
                saved = true
                activity.showToast(R.string.file_saved)
            } catch (e: Exception) {
                e.printStackTrace()
                // Only a fixed message is shown; the exception's details go to the stack trace.
                activity.showToast(R.string.unknown_error_occurred)
            } finally {
                // The pending reset has its own try, so a failing update or a null uri cannot
                // throw out of the coroutine. A failed copy deletes the entry instead of
                // publishing it.
                try {
                    values.clear()
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                    // saved can be true only after uri!! passed in the try, so uri is non-null on
                    // this branch.
                    if (saved) contentResolver.update(uri!!, values, null, null)
                    else uri?.let { contentResolver.delete(it, null, null) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

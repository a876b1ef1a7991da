/*
 * Saves a bitmap as a PNG into the shared Pictures collection through MediaStore on the IO
 * dispatcher. It inserts a pending image entry with name, type, folder and timestamps, writes the
 * compressed bytes to that entry's output stream, and in the finally block either clears the
 * pending flag so the image becomes visible or deletes the entry. The saved flag, set right after
 * the stream closes, decides which of those two branches runs. Errors are printed and passed to
 * the activity's showError.
 */
package app.scanner.tasks

import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import lib.app.commons.extensions.showError
import lib.app.commons.extensions.showToast
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.AddWatermarkActivity
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class AddWatermarkSave(val fileName : String, val bitmap: Bitmap, val activity: AddWatermarkActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Takes the file name from the ObjectRef's element once, at construction; the Continuation
     * argument is ignored.
     */
    constructor(fileName: Ref.ObjectRef<String>, bitmap: Bitmap, activity: AddWatermarkActivity, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : this(fileName.element, bitmap, activity)

    override suspend fun invoke(p1: CoroutineScope) {
        invoke()
    }

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            // Uses the application context's resolver, not the activity's.
            val contentResolver = App.context.contentResolver
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // RELATIVE_PATH places the file under the Pictures folder of shared storage.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // DATE_ADDED holds seconds, so milliseconds are divided by 1000; for example, 5000 ms
            // is stored as 5. DATE_TAKEN holds milliseconds.
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            values.put(
                MediaStore.Images.Media.DATE_TAKEN,
                System.currentTimeMillis()
            )
            // The entry stays pending until the image data has been written
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
            // If insert returns null, uri!! below throws a NullPointerException that the catch
            // reports, and the finally does neither update nor delete.
            val uri: Uri? = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            // Stays false unless the write finishes, so the finally deletes the entry on any
            // failure before that point.
            var saved = false
            try {
                val bos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
                // openOutputStream may return null; fos!! then throws inside use and the error
                // reaches the catch.
                contentResolver.openOutputStream(uri!!).use { fos ->
                    fos!!.write(bos.toByteArray())
                    fos.flush()
                }
                // Set before the toast, so a toast failure is still reported but the written entry
                // is published.
                saved = true
                activity.showToast(R.string.file_saved)
            } catch (e: Exception) {
                e.printStackTrace()
                activity.showError(e)
            } finally {
                // Cleared so the update sends only IS_PENDING = 0 rather than the insert columns
                // again.
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                // A failed save deletes its empty entry instead of publishing it
                uri?.let { if (saved) contentResolver.update(it, values, null, null) else contentResolver.delete(it, null, null) }
            }
        }
    }
}

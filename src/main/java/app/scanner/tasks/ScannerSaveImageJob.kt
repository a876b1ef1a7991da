/*
 * Copies an image file from filePath into the shared Pictures collection as a PNG entry in
 * MediaStore, named from fileName.element. On the IO dispatcher, execute inserts the entry as
 * pending and streams the file into it through the content resolver. It then publishes the entry
 * by clearing IS_PENDING or deletes it, depending on whether the copy finished. Unlike the PDF
 * save, it shows no progress bar and copies the bytes as they are, without rendering or
 * re-encoding.
 */
package app.scanner.tasks

import android.content.ContentResolver
import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore
import lib.app.commons.extensions.showToast
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.ScannerResultActivity
import com.smart.ocr.text.scanner.R
import java.nio.file.Files
import java.nio.file.Paths
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScannerSaveImageJob(
    private val fileName: Ref.ObjectRef<String>,
    private val filePath: String,
    private val activity: ScannerResultActivity
) : suspend (CoroutineScope) -> Unit {
    constructor(
        fileName: Ref.ObjectRef<String>,
        filePath: String,
        activity: ScannerResultActivity,
        @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
    ) : this(fileName, filePath, activity)

    /**
     * Ignores the scope; execute switches to the IO dispatcher itself.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        execute()
    }

    internal suspend fun execute() {
        withContext(Dispatchers.IO) {
            val resolver: ContentResolver = App.context.contentResolver
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName.element)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            contentValues.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES
            )
            // DATE_ADDED holds seconds, so the millisecond clock is divided by 1000:
            // 1,700,000,000,123 ms becomes 1,700,000,000. DATE_TAKEN holds milliseconds.
            contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            // The entry stays pending until its content has been written
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
            // A null uri from insert makes uri!! below throw inside the try; the finally block
            // then has no entry to update or delete.
            val uri =
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            // Becomes true only after the copy and flush finish, and decides between publishing
            // and deleting in the finally block.
            var saved = false
            try {
                // A missing or unreadable source makes newInputStream throw before the output
                // stream opens, so the entry is deleted without being written.
                Files.newInputStream(Paths.get(filePath)).use { fis ->
                    resolver.openOutputStream(uri!!).use { ofs ->
                        var len: Int
                        // Copies in 10 * 1024 = 10,240-byte chunks; a 25,000-byte file takes reads
                        // of 10,240, 10,240 and 4,520, then -1.
                        val b = ByteArray(10 * 1024)
                        while ((fis.read(b).also { len = it }) != -1) {
                            // Writes only the len bytes filled by this read; if openOutputStream
                            // returned null, this !! throws and the copy is handled as a failure.
                            ofs!!.write(b, 0, len)
                        }

                        ofs!!.flush()
                    }
                }
                saved = true
                activity.showToast(R.string.file_saved)
            } catch (e: Exception) {
                e.printStackTrace()
                // Only the generic toast is shown; the exception goes to the stack trace.
                activity.showToast(R.string.unknown_error_occurred)
            } finally {
                // Leaves just IS_PENDING = 0 in the values, so the update touches only that
                // column.
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                // IS_PENDING is cleared once the copy succeeded; a failed copy deletes the entry, so
                // no empty or partial image becomes visible.
                uri?.let { if (saved) resolver.update(it, contentValues, null, null) else resolver.delete(it, null, null) }
            }
        }
    }
}

/*
 * Copies the image at the activity's imagePath into an AutoOCR folder on external storage under
 * the given file name, on the IO dispatcher. After a successful copy the new file is passed to the
 * media scanner, and the saved toast appears once scanning reports back. Any failure shows the
 * error toast and skips the scan. The class reads the name from a Ref.ObjectRef when invoked, so
 * it uses whatever value the reference holds at that moment.
 */
package app.scanner.tasks

import android.os.Environment
import lib.app.commons.extensions.UiUtils
import com.dalrerio.scanner.activities.ShowLargeImageActivity
import com.smart.ocr.text.scanner.R
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream

internal suspend fun showImageSave(activity: ShowLargeImageActivity, fileName: String?) =
    withContext(Dispatchers.IO) {
        val directory = File(Environment.getExternalStorageDirectory(), "AutoOCR/")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val destFile = File(directory, fileName)
        val mInput = activity.imagePath
        val mOutput = destFile.absolutePath

        try {
            var read: Int
            var count: Int
            val bytes = ByteArray(1444)
            // When the source file is missing, nothing is copied, and the error below is shown
            // instead of the scan and the saved toast.
            if (File(mInput).exists()) {
                // The use blocks close both streams even when a read or write throws, before the
                // catch runs.
                FileInputStream(mInput).use { mInputStream ->
                    FileOutputStream(mOutput).use { mOutputStream ->
                        read = 0
                        // copy the image, printing the running byte total
                        while ((mInputStream.read(bytes).also { count = it }) != -1) {
                            read += count
                            // If each read fills the buffer, a 3000-byte file prints 1444, then
                            // 2888, then 3000.
                            println(read)
                            mOutputStream.write(bytes, 0, count)
                        }
                        mOutputStream.flush()
                    }
                }
            } else throw FileNotFoundException(mInput)
        } catch (e: Exception) {
            e.printStackTrace()
            UiUtils.showToast(activity, R.string.unknown_error_occurred)
            // Returning early means a failed copy is never scanned or reported as saved.
            return@withContext
        }

        UiUtils.scanFiles(activity, listOf(destFile.absolutePath)) {
            UiUtils.showToast(
                activity,
                R.string.file_saved
            )
        }
    }

class ShowImageSaveCoroutine(
    private val fileName: Ref.ObjectRef<String>,
    private val activity: ShowLargeImageActivity,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        showImageSave(activity, fileName.element)
    }
}

/*
 * Copies a scanned file from filePath into an AutoOCR folder at the root of external storage,
 * under the name held in fileName.element. On the IO dispatcher, execute creates the folder if
 * needed and streams the bytes across. On success it asks the activity to scan the new path and
 * shows the saved toast from the scan's callback. Any failure shows an error toast and skips the
 * scan.
 */
package app.scanner.tasks

import android.os.Environment
import lib.app.commons.extensions.scanFiles
import lib.app.commons.extensions.showToast
import com.dalrerio.scanner.activities.ScannerResultActivity
import com.smart.ocr.text.scanner.R
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScannerSaveFileJob(
    private val fileName: Ref.ObjectRef<String>,
    private val activity: ScannerResultActivity,
    private val filePath: String
) : suspend (CoroutineScope) -> Unit {
    constructor(
        fileName: Ref.ObjectRef<String>,
        activity: ScannerResultActivity,
        filePath: String,
        @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
    ) : this(fileName, activity, filePath)

    override suspend fun invoke(p1: CoroutineScope) {
        execute()
    }

    internal suspend fun execute() {
        withContext(Dispatchers.IO) {
            // A folder that cannot be created shows up as an exception when the output stream
            // opens, and the catch below handles it.
            val dir = File(Environment.getExternalStorageDirectory(), "AutoOCR/")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, fileName.element)
            val targetPath = file.absolutePath
            try {
                val inputFile = File(filePath)
                // A missing source copies nothing; the error below is shown instead of the scan and the toast.
                if (inputFile.exists()) {
                    // Running total of bytes copied, printed after each chunk; for a 3,000-byte
                    // file and the 1444-byte buffer the totals are 1444, 2888, 3000.
                    var byteNo = 0
                    FileInputStream(filePath).use { `is` ->
                        FileOutputStream(targetPath).use { fs ->
                            val buffer = ByteArray(1444)
                            var byteRead: Int
                            // read returns -1 at end of stream; each pass writes only the byteRead
                            // bytes actually filled, so the last, shorter chunk adds no stale
                            // bytes.
                            while ((`is`.read(buffer).also { byteRead = it }) != -1) {
                                byteNo += byteRead
                                println(byteNo)
                                fs.write(buffer, 0, byteRead)
                            }
                            fs.flush()
                        }
                    }
                } else throw FileNotFoundException(filePath)
            } catch (e: Exception) {
                e.printStackTrace()
                activity.showToast(R.string.unknown_error_occurred)
                // Ends the withContext block, so the media scan and the saved toast are skipped.
                return@withContext
            }
            // file.absolutePath equals targetPath, the file just written.
            activity.scanFiles(arrayListOf(file.absolutePath)) {
                activity.showToast(R.string.file_saved)
            }
        }
    }
}

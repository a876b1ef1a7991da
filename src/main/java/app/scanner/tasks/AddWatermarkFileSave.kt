/*
 * Writes a bitmap as a PNG file into an AutoOCR folder under the external storage root on the IO
 * dispatcher, then asks the activity to media-scan the new path and shows a toast from the scan
 * callback. The class is itself a suspend function of a CoroutineScope, so it can be handed
 * straight to a coroutine builder, and both invoke forms run the same work. An exception from
 * compressing, writing or scanning is printed and passed to the activity's showError.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import android.os.Environment
import lib.app.commons.extensions.scanFiles
import lib.app.commons.extensions.showError
import lib.app.commons.extensions.showToast
import com.dalrerio.scanner.activities.AddWatermarkActivity
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class AddWatermarkFileSave(val fileName : String, val bitmap: Bitmap, val activity: AddWatermarkActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Takes the file name from the ObjectRef's element once, at construction, so later changes to
     * that ref are not seen; the Continuation argument is ignored.
     */
    constructor(fileName: Ref.ObjectRef<String>, bitmap: Bitmap, activity: AddWatermarkActivity, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : this(fileName.element, bitmap, activity)

    override suspend fun invoke(p1: CoroutineScope) {
        invoke()
    }

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            val direct = File(Environment.getExternalStorageDirectory(), "AutoOCR/")
            // mkdirs also creates missing parents; if the folder still cannot be made, opening the
            // stream below throws into the catch.
            if (!direct.exists()) {
                direct.mkdirs()
            }
            val file = File(direct, fileName)

            try {
                // The whole PNG is built in memory first; the quality of 100 has no effect because
                // PNG is lossless.
                val bos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
                val stream = FileOutputStream(file.absolutePath)
                // use closes the stream even if write throws; a file of the same name is truncated
                // and overwritten.
                stream.use {
                    stream.write(bos.toByteArray())
                    stream.flush()
                }

                // The toast is passed as the callback of the scan of this single path.
                activity.scanFiles(arrayListOf(file.absolutePath)) {
                    activity.showToast(R.string.file_saved)
                }

            } catch (e : Exception){
                e.printStackTrace()
                activity.showError(e)
            }
        }
    }
}

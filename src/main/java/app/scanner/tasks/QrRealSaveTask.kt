/*
 * Loads the image at imagePath through a content URI on the IO dispatcher, writes it to the
 * gallery with ImageFileWriter, and reports the outcome in a toast. Invoking the object as a
 * suspending function ignores the scope and just calls run.
 */
package app.scanner.tasks

import android.provider.MediaStore
import app.image.tools.ImageFileWriter
import lib.app.commons.extensions.UiUtils
import com.dalrerio.scanner.activities.QRCodeResultActivity
import com.smart.ocr.text.scanner.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

class QrRealSaveTask(private val activity: QRCodeResultActivity, private val imagePath: String) : suspend (CoroutineScope) -> Unit {
    /**
     * The Continuation argument is ignored; this builds the same task as the primary constructor.
     */
    constructor(activity: QRCodeResultActivity, imagePath: String, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : this(activity, imagePath)

    override suspend fun invoke(p1: CoroutineScope) {
        run()
    }

    suspend fun run() {
        val saved = withContext(Dispatchers.IO) {
            // A null URI makes the block return false without loading anything; only IOException
            // from the load or save is turned into false.
            val contentUri = UiUtils.getFileUri(activity, imagePath, "com.smart.ocr.text.scanner") ?: return@withContext false
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, contentUri)
                ImageFileWriter.saveToGallery(activity, bitmap)
                true
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
        }

        UiUtils.showToast(activity, if (saved) R.string.file_saved else R.string.unknown_error_occurred)
    }
}

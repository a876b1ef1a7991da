/*
 * Reads the bitmap behind the QR image URI stored on the activity and saves it to the gallery on
 * the IO dispatcher. It then shows a toast with the outcome after leaving that dispatcher. The
 * class wraps this as a suspending lambda over a CoroutineScope.
 */
package app.scanner.tasks

import android.provider.MediaStore
import lib.app.commons.extensions.UiUtils
import app.image.tools.ImageFileWriter
import com.dalrerio.scanner.activities.QRCodeGenerateActivity
import com.smart.ocr.text.scanner.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

internal suspend fun realSave(activity: QRCodeGenerateActivity) {
    val saved = withContext(Dispatchers.IO) {
        val imageUri = activity.imageUri
        try {
            // The URI read here is the one that qrGenerate stores on the activity.
            val bmp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri)
            ImageFileWriter.saveToGallery(activity, bmp)
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }
    // A caught IOException shows the error instead.
    UiUtils.showToast(activity, if (saved) R.string.file_saved else R.string.unknown_error_occurred)
}

class RealSaveCoroutine(
    private val activity: QRCodeGenerateActivity,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        realSave(activity)
    }
}

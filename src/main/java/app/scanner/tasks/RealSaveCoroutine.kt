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
    withContext(Dispatchers.IO) {
        val imageUri = activity.imageUri
        try {
            // Reads back the image that qrGenerate stored through the FileProvider URI.
            val bmp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri)
            ImageFileWriter.saveToGallery(activity, bmp)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    // This toast also runs after a caught IOException.
    UiUtils.showToast(activity, R.string.file_saved)
}

class RealSaveCoroutine(
    private val activity: QRCodeGenerateActivity,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        realSave(activity)
    }
}

package app.scanner.tasks

import android.provider.MediaStore
import app.scanner.storage.ImageFileWriter
import app.utils.UiUtils
import com.dalrerio.scanner.activities.QRCodeResultActivity
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

class QrRealSaveTask(private val activity: QRCodeResultActivity, private val fileName: String) {

    suspend fun run() {
        // Reading the image and writing the copy both happen off the main thread.
        withContext(Dispatchers.IO) {
            val contentUri = UiUtils.pathToUri(activity, fileName, "com.smart.ocr.text.scanner")
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, contentUri)
                ImageFileWriter.saveBitmap(activity, bitmap)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        UiUtils.showToast(activity, R.string.file_saved)
    }
}

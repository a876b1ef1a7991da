/*
 * Crops the image in the activity's crop view off the main thread while a progress bar shows, then
 * opens a preview dialog with the result, or shows an error toast when the crop yields null.
 */
package app.scanner.tasks

import android.widget.ProgressBar
import app.ocr.ImagePreviewDialog
import lib.app.commons.extensions.UiUtils
import com.dalrerio.crop.view.CropImageView
import com.dalrerio.scanner.activities.CropImageActivity2
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CropPreviewTask(private val activity: CropImageActivity2) {

    suspend fun run() {
        val progressBar = activity.findViewById<ProgressBar>(R.id.progress)

        UiUtils.show(progressBar)

        // crop() runs on the IO dispatcher, and execution then returns to the caller's context, so
        // the dialog and toast below run there.
        val bitmap = withContext(Dispatchers.IO) { activity.findViewById<CropImageView>(R.id.cropImageView).crop() }

        if (bitmap != null) {
            val previewTitle = activity.getString(R.string.preview_image)
            ImagePreviewDialog(activity, bitmap, R.string.ok, 0, true, previewTitle, {}, 0)
        } else {
            UiUtils.showToast(activity, R.string.unknown_error_occurred)
        }

        UiUtils.hide(progressBar)
    }
}

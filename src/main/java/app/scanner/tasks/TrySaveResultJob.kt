/*
 * Saves the filtered crop as a PNG in the app storage directory given by StorageUtils and turns
 * its path into a Uri. That Uri goes back to the calling screen under "result_image_uri" with
 * RESULT_OK. Unlike the gallery save, this job runs no media scan.
 */
package app.scanner.tasks

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.ProgressBar
import lib.app.commons.extensions.UiUtils
import app.storage.io.StorageUtils
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.CropImageActivity2
import com.smart.ocr.text.scanner.R
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TrySaveResultJob(
    private val activity: CropImageActivity2,
    private val fileName: Ref.ObjectRef<String>
) {
    // Saves the cropped image as PNG off the main thread and returns its content Uri as the activity result.
    suspend fun invokeSuspend() {
        activity.findViewById<ProgressBar>(R.id.progress).also {
            UiUtils.show(it)
        }.also { progress ->
            val uri =

                withContext(Dispatchers.IO) {
                    try {
                        // The path is built inside the try, so a failure to resolve the directory
                        // is handled like a write error.
                        val path = StorageUtils.getDirPath(App.context) + "/" + fileName.element
                        val stream = ByteArrayOutputStream().apply {
                            CropImageActivity2.filterCurrentBitmap(activity)!!.compress(Bitmap.CompressFormat.PNG, 100, this)
                        }

                        FileOutputStream(path).use {
                            it.write(stream.toByteArray())
                            it.flush()
                        }

                        // This Uri is the value of the withContext block and becomes the uri
                        // captured above.
                        UiUtils.getFileUri(activity, path, "com.smart.ocr.text.scanner")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // No Uri goes back, and the caller adds no page.
                        UiUtils.showError(activity, e)
                        null
                    }
                }
            UiUtils.hide(progress)
            val intent = Intent()

            // On failure uri is null, so the extra carries null rather than being left out.
            intent.putExtra("result_image_uri", uri)

            // RESULT_OK is sent on both paths, so a failure shows only as the missing Uri.
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }
}

/*
 * Saves the activity's filtered bitmap as a PNG into the shared Pictures collection through
 * MediaStore, then finishes the activity. A pending entry is inserted first and the compressed
 * bytes are written into it. The finally block then publishes the entry or deletes it, depending
 * on whether the write completed. A progress bar stays visible for the whole save.
 */
package app.scanner.tasks

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.widget.ProgressBar
import lib.app.commons.extensions.UiUtils
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.CropImageActivity2
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

class GallerySaveTask(private val activity: CropImageActivity2, private val displayName: String) {

    suspend fun run() {
        val progressBar = activity.findViewById<ProgressBar>(R.id.progress)

        UiUtils.show(progressBar)

        withContext(Dispatchers.IO) {
            val resolver = App.context.contentResolver

            // The entry stays pending until the image data has been written
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // DATE_ADDED is given in seconds, so milliseconds are divided by 1000; DATE_TAKEN
            // takes milliseconds.
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            // While IS_PENDING is 1, other apps do not see the entry. It is cleared in the finally
            // block once writing succeeds; a failed save deletes the entry there.
            values.put(MediaStore.Images.Media.IS_PENDING, 1)

            val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // insert may return null; uri!! below then throws, the catch reports the error, and
            // finally has nothing to update or delete.
            val uri = resolver.insert(collection, values)
            var saved = false
            try {
                // A null bitmap throws here and is handled by the catch like any other failure.
                val bitmap = CropImageActivity2.filterCurrentBitmap(activity)!!
                // The whole PNG is built in memory before the gallery stream is opened; PNG is
                // lossless, so the quality of 100 has no effect.
                val outputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                resolver.openOutputStream(uri!!)!!.use { galleryStream ->
                    galleryStream.write(outputStream.toByteArray())
                    galleryStream.flush()
                }
                saved = true
                UiUtils.showToast(activity, R.string.file_saved)
            } catch (e: Exception) {
                e.printStackTrace()
                UiUtils.showToast(activity, R.string.unknown_error_occurred)
            } finally {
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                // saved becomes true only after the stream has been written and closed, so a
                // failed write deletes the entry instead of publishing it.
                uri?.let { if (saved) resolver.update(it, values, null, null) else resolver.delete(it, null, null) }
            }
        }

        UiUtils.hide(progressBar)
        // The activity finishes after both success and failure.
        activity.finish()
    }
}

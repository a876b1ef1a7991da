/*
 * Crops the region the user marked on the activity's image, adjusts the result and saves it as a
 * PNG in the shared Pictures collection through MediaStore. The outer run shows the progress bar,
 * does the whole save on the IO dispatcher, then hides the bar and closes the activity. The nested
 * saver registers a pending MediaStore row first and fills it afterwards. It decodes the source
 * into the activity's scaledPix only when that field is empty, so the activity and this task share
 * the decoded bitmap. Errors are caught inside the saver, so the activity is closed whether or not
 * the file was written.
 */
package app.scanner.tasks

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.widget.ProgressBar
import lib.app.commons.extensions.hide
import lib.app.commons.extensions.show
import lib.app.commons.extensions.showToast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.dalrerio.crop.SmartCropper
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.CropImageActivity
import com.googlecode.leptonica.android.ReadFile
import com.smart.ocr.text.scanner.R
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The fileName given here becomes the gallery entry's display name.
 */
class CropSaveCoroutine(
    private val activity: CropImageActivity,
    private val fileName: String
) {

    /**
     * Showing and hiding the bar happen outside withContext, so they run on the caller's
     * dispatcher, while all the disk and decode work stays on IO.
     */
    suspend fun run() {
        activity.findViewById<ProgressBar>(R.id.progress).show()
        withContext(Dispatchers.IO) {
            SaveToGalleryCoroutine(fileName, activity).run()
        }
        activity.findViewById<ProgressBar>(R.id.progress).hide()
        activity.finish()
    }

    /**
     * Runs on the IO dispatcher, where it writes one MediaStore image entry per call.
     */
    class SaveToGalleryCoroutine(
        private val fileName: String,
        private val activity: CropImageActivity
    ) {

        /**
         * Blocking calls such as the Glide future's get and stream writes are intended here
         * because the caller already switched to Dispatchers.IO.
         */
        @Suppress("BlockingMethodInNonBlockingContext")
        suspend fun run() {
            val contentResolver = App.context.contentResolver
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            contentValues.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES
            )
            // MediaStore expects seconds here, so milliseconds are divided by 1000, for example
            // 5,000 ms becomes 5 s. DATE_TAKEN alone takes milliseconds.
            contentValues.put(
                MediaStore.MediaColumns.DATE_ADDED,
                System.currentTimeMillis() / 1000
            )
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            // A pending entry stays hidden from other apps until IS_PENDING is reset to 0 in the
            // finally block, or is deleted there if the save failed.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
            // If insert returns null, the later imageUri!! throws inside the try, the error toast
            // is shown and the finally block has nothing to publish or delete.
            val imageUri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            var saved = false
            try {
                // Load the source image once if it has not been decoded yet
                if (activity.scaledPix == null) {
                    // into(2560, 2560) returns a future, and get below blocks until Glide has
                    // decoded the bitmap at that requested size.
                    val loadFuture =
                        Glide.with(activity).asBitmap()
                            .format(DecodeFormat.PREFER_ARGB_8888).load(activity.imageUri)
                            .into(2560, 2560)
                    // Storing the result on the activity lets later crops reuse it without
                    // decoding again.
                    activity.scaledPix =
                        CropImageActivity.upscaleIfSmall(activity, ReadFile.readBitmap(loadFuture.get()))
                }
                // cropRegion and scaledPix must be set at this point; a null fails here and goes
                // to the catch branch.
                val bitmap = CropImageActivity.cropToBitmap(
                    activity,
                    activity.cropRegion!!.trapezoid,
                    activity.cropRegion!!.perspectiveCorrectedBoundingRect, activity.rotationSteps,
                    activity.scaledPix!!
                )
                val adjustedBitmap = SmartCropper.adjustForSketch(bitmap)
                val outputStream = ByteArrayOutputStream()
                // The whole PNG is built in memory first and then copied in one write to the
                // MediaStore stream.
                adjustedBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                contentResolver.openOutputStream(imageUri!!)!!.use { fos ->
                    fos.write(outputStream.toByteArray())
                    fos.flush()
                }
                // saved becomes true only after the stream is closed by use, so the finally block
                // publishes only complete files.
                saved = true
                activity.showToast(R.string.file_saved)
            } catch (e: Exception) {
                e.printStackTrace()
                activity.showToast(R.string.unknown_error_occurred)
            } finally {
                // Publish the entry in the media store, or delete it if the save failed
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                imageUri?.let { if (saved) contentResolver.update(it, contentValues, null, null) else contentResolver.delete(it, null, null) }
            }
        }

    }
}

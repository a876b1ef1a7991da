/*
 * Crops the activity's image to the chosen region, saves it as a PNG in an AutoOCR folder on
 * external storage, then closes the activity. The suspend entry shows a progress bar and runs the
 * save on the IO dispatcher. It then hides the bar and finishes the activity on the caller's
 * context. Errors are printed and passed to UiUtils.showError instead of being thrown, so the
 * activity finishes either way.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import android.os.Environment
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.dalrerio.crop.SmartCropper
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.CropImageActivity
import lib.app.commons.extensions.UiUtils
import com.googlecode.leptonica.android.ReadFile
import com.smart.ocr.text.scanner.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun trySaveCoroutine(activity: CropImageActivity, fileName: String) {
    val progress = activity.findViewById<ProgressBar>(R.id.progress)
    UiUtils.show(progress)

    // Decoding and file writes block, so they run here off the caller's thread; the steps after
    // this wait for the save to return.
    withContext(Dispatchers.IO) {
        saveBitmap(activity, fileName)
    }

    UiUtils.hide(progress)
    activity.finish()
}

private fun saveBitmap(activity: CropImageActivity, fileName: String) {
    val path = Environment.getExternalStorageDirectory()
    val dir = File(path, "AutoOCR/")
    if (!dir.exists()) {
        dir.mkdirs()
    }

    val file = File(dir, fileName)
    try {
        //Do cropping
        if (activity.scaledPix == null) {
            // target.get() blocks until the decode, capped at 2560x2560, completes. The result is
            // cached in scaledPix so later saves skip decoding.
            val target = Glide.with(activity)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .load(activity.imageUri)
                .submit(2560, 2560)

            val pix = ReadFile.readBitmap(target.get())
            activity.scaledPix = CropImageActivity.upscaleIfSmall(activity, pix)
        }

        // If cropRegion is null, the !! throws and the catch below reports it.
        val trapezoid =
            activity.cropRegion!!.trapezoid
        val rect =
            activity.cropRegion!!
                .perspectiveCorrectedBoundingRect
        val croppedPix = CropImageActivity.cropToBitmap(
            activity,
            trapezoid,
            rect,
            activity.rotationSteps,
            activity.scaledPix!!,
        )
        val adjustedBitmap = SmartCropper.adjustForSketch(croppedPix)

        //Do saving
        val bytes = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect on the output.
        adjustedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes)
        val fo = FileOutputStream(file.absolutePath)
        fo.use {
            fo.write(bytes.toByteArray())
            fo.flush()
        }

        UiUtils.scanFiles(activity, listOf(file.absolutePath)) {
            UiUtils.showToast(App.context, R.string.file_saved)
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        UiUtils.showError(activity, e)
    }
}

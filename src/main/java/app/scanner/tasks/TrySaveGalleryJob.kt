/*
 * Saves the filtered crop as a PNG into an "AutoOCR" folder at the root of external storage, asks
 * the media scanner to index it, then closes the crop screen. The progress bar is shown on the
 * calling thread, and the file work runs on Dispatchers.IO. Once that work returns, the bar is
 * hidden and the activity finishes, whether or not the save succeeded.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import android.os.Environment
import android.widget.ProgressBar
import lib.app.commons.extensions.UiUtils
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.CropImageActivity2
import com.smart.ocr.text.scanner.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TrySaveGalleryJob(
    private val activity: CropImageActivity2,
    private val fileName: Ref.ObjectRef<String>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Accepts a trailing Continuation so it matches a three-argument call shape, but it discards
     * that argument.
     */
    constructor(
        activity: CropImageActivity2,
        fileName: Ref.ObjectRef<String>,
        @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
    ) : this(activity, fileName)

    override suspend fun invoke(p1: CoroutineScope) {
        invokeSuspend()
    }

    // Writes the cropped image as PNG into the "AutoOCR" folder off the main thread, then closes the screen.
    suspend fun invokeSuspend() {
        val progress = activity.findViewById<ProgressBar>(R.id.progress).also {
            UiUtils.show(it)
        }

        withContext(Dispatchers.IO) {
            val directory =
                File(Environment.getExternalStorageDirectory(), "AutoOCR/").apply {
                    if (!exists()) {
                        mkdirs()
                    }
                }

            // fileName is a mutable Ref holder, so its current element is read only here, when the
            // job actually runs.
            val file = File(directory, fileName.element)
            try {
                val stream = ByteArrayOutputStream().apply {

                    // The PNG is encoded fully into memory before the file is opened, so a missing
                    // bitmap (where !! throws) or an encode failure never leaves an empty file
                    // behind.
                    CropImageActivity2.filterCurrentBitmap(activity)!!.compress(Bitmap.CompressFormat.PNG, 100, this)
                }

                FileOutputStream(file.absolutePath).use {
                    it.write(stream.toByteArray())
                    it.flush()
                }

                // The ShowFileSavedToast callback is passed here, so the saved toast appears only
                // after the write has succeeded.
                UiUtils.scanFiles(
                    activity,
                    arrayListOf(file.absolutePath),
                    ShowFileSavedToast
                )
            } catch (e: Exception) {
                e.printStackTrace()

                // Errors from mkdirs, encoding or writing all end up here, and the activity still
                // finishes afterwards.
                UiUtils.showError(activity, e)
            }
        }
        UiUtils.hide(progress)
        activity.finish()
    }

    /**
     * The companion object serves as a single shared callback and reads no state from any job.
     */
    companion object ShowFileSavedToast : () -> Unit {
        override fun invoke() {
            UiUtils.showToast(App.context, R.string.file_saved)
        }
    }
}

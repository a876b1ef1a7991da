/*
 * Renders a PDF page to a bitmap, saves it as a PNG in the app cache and opens the text scanner
 * screen on a URI for that file. The class is a suspending function of a CoroutineScope, so it can
 * be passed where a coroutine block is expected, and invoking it runs scanText. The progress bar
 * is shown before the IO work and hidden after it. A failing step prints its stack trace and
 * leaves the IO block, and only some failing steps show an error toast.
 */
package app.fragments

import android.graphics.Bitmap
import android.content.Intent
import android.net.Uri
import android.widget.ProgressBar
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.TextScannerActivity
import com.smart.ocr.text.scanner.R
import lib.app.commons.extensions.getFileUri
import lib.app.commons.extensions.hide
import lib.app.commons.extensions.show
import lib.app.commons.extensions.showToast
import app.image.tools.PdfPageRenderer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

internal class ScanTextCoroutine(private val fragment: PdfPageFragment) : suspend (CoroutineScope) -> Unit {

    /**
     * The continuation argument is ignored.
     */
    constructor(fragment: PdfPageFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : this(fragment)

    override suspend fun invoke(p1: CoroutineScope) {
        scanText()
    }


    suspend fun scanText() {
        // requireView throws if the fragment has no view at this point.
        val progress: ProgressBar = fragment.requireView().findViewById(R.id.progress)
        progress.show()
        // withContext suspends until the block finishes, so hiding the progress bar waits for the
        // whole save-and-launch sequence.
        withContext(Dispatchers.IO) {
            val bitmap: Bitmap
            try {
                bitmap = PdfPageRenderer.render(
                    fragment.requireContext(),
                    fragment.pdfModel.uri,
                    fragment.pdfModel.pageCount,
                    0.0f,
                    3 * 1024,
                    false,
                    20
                )
            } catch (e: Exception) {
                e.printStackTrace()
                fragment.requireActivity().showToast(R.string.unknown_error_occurred)
                // This leaves only the withContext block, so the progress bar is still hidden
                // afterwards.
                return@withContext
            }
            val folder = File(App.context.cacheDir, "share_images")

            if (!folder.exists()) {
                val isFolderCreated = folder.mkdirs()
                // If the folder cannot be created, the method returns without a toast.
                if (!isFolderCreated) return@withContext
            }

            // The file name is fixed, so each scan overwrites the previous image.
            val fullPath = folder.toString() + "/temp_share_image.png"
            val bytes = ByteArrayOutputStream()
            // The whole PNG is encoded into memory before it is written to the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes)
            val file = File(fullPath)

            try {
                // use closes the stream even when write or flush throws.
                BufferedOutputStream(FileOutputStream(file)).use { output ->
                    output.write(bytes.toByteArray())
                    output.flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                fragment.requireActivity().showToast(R.string.unknown_error_occurred)
                return@withContext
            }

            val photoURI: Uri?
            try {
                // A failure to get the URI returns without showing a toast.
                photoURI = fragment.requireActivity().getFileUri(fullPath, "com.smart.ocr.text.scanner")
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext
            }
            if (photoURI != null) {
                val intent = Intent(fragment.requireActivity(), TextScannerActivity::class.java)
                intent.data = photoURI
                fragment.startActivity(intent)
            } else
                fragment.requireActivity().showToast(R.string.unknown_error_occurred)
        }
        // This runs on the caller's context after withContext returns, including after the early
        // returns above.
        progress.hide()
    }
}

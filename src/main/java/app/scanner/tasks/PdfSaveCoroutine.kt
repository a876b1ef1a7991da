/*
 * Renders the PDF page shown in the activity's pager into a bitmap and saves it as a PNG in an
 * AutoOCR folder under external storage, then media-scans the file and shows a toast from the scan
 * callback. The progress bar is shown before and hidden after the withContext block, so both calls
 * run in the caller's context while rendering and writing run on the IO dispatcher. Exceptions
 * inside the try are printed and passed to showError, and the bar is still hidden afterwards.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import android.os.Environment
import android.widget.ProgressBar
import lib.app.commons.extensions.hide
import lib.app.commons.extensions.scanFiles
import lib.app.commons.extensions.show
import lib.app.commons.extensions.showError
import lib.app.commons.extensions.showToast
import app.image.tools.PdfPageRenderer
import com.dalrerio.commons.views.MyViewPager
import com.dalrerio.scanner.activities.PdfToPngActivity
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class   PdfSaveCoroutine (val activity: PdfToPngActivity, val fileName: String) : suspend (CoroutineScope) -> Unit {
    /**
     * Takes the file name from the ObjectRef's element once, at construction; the Continuation
     * argument is ignored.
     */
    constructor(activity: PdfToPngActivity, fileName: Ref.ObjectRef<String>, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : this(activity, fileName.element)

    override suspend fun invoke(p1: CoroutineScope) {
        invoke()
    }

    suspend operator fun invoke() {
        val progressBar = activity.findViewById<ProgressBar>(R.id.pdf_progress)
        progressBar.show()

        withContext(Dispatchers.IO) {
            val direct = File(Environment.getExternalStorageDirectory(), "AutoOCR/")
            if (!direct.exists()) {
                // mkdirs creates missing parents; if it fails, opening the stream below throws
                // into the catch.
                direct.mkdirs()
            }
            val file = File(direct, fileName)

            try {
                // Picks the pdfPages entry at the pager's current position at the moment this line
                // runs; an index outside the list throws into the catch.
                val pdfPage = activity.pdfPages[activity.findViewById<MyViewPager>(R.id.view_pdf_pager).currentItem]
                // Renders with the page entry's uri and pageCount and a maxSize of 3072.
                val bitmap = pdfPage.let { PdfPageRenderer.render(activity, it.uri, it.pageCount, maxSize = 3072) }

                val bos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
                // A file with the same name is truncated and overwritten; use closes the stream
                // even if write throws.
                val stream = FileOutputStream(file.absolutePath)
                stream.use {
                    stream.write(bos.toByteArray())
                    stream.flush()
                }

                // The toast is passed as the callback of the scan of this single path.
                activity.scanFiles(arrayListOf(file.absolutePath)){
                    activity.showToast(R.string.file_saved)
                }
            } catch (e : Exception){
                e.printStackTrace()
                activity.showError(e)
            }
        }
        // Reached after withContext returns, whether the save succeeded or an error inside the try
        // was caught.
        progressBar.hide()
    }
}

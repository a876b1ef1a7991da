/*
 * Shows a rendered PDF page in the fragment's PhotoView while a progress bar is visible. The class
 * is itself a suspend function taking a CoroutineScope, and invoke just runs load. Rendering
 * happens on the IO dispatcher, and any exception becomes a null bitmap that leaves the current
 * image as it was.
 */
package app.fragments

import android.widget.ProgressBar
import app.image.tools.PdfPageRenderer
import lib.app.commons.extensions.hide
import lib.app.commons.extensions.show
import com.github.chrisbanes.photoview.PhotoView
import com.smart.ocr.text.scanner.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPageJob(private val fragment: PdfPageFragment) : suspend (CoroutineScope) -> Unit {

    constructor(fragment: PdfPageFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : this(fragment)

    override suspend fun invoke(p1: CoroutineScope) {
        load()
    }

    suspend fun load() {
        // requireView throws when the fragment has no view, so the view must exist both at the
        // start and again after rendering finishes.
        val progress = fragment.requireView().findViewById<ProgressBar>(R.id.progress)
        progress.show()
        val bitmap = withContext(Dispatchers.IO) {
            return@withContext try {
                val context = fragment.requireContext()
                PdfPageRenderer.render(context,
                    fragment.pdfModel.uri,
                    fragment.pdfModel.pageCount)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        if (bitmap != null) {
            fragment.requireView().findViewById<PhotoView>(R.id.imgv_pdf_page)
                .setImageBitmap(bitmap)
        }

        // The progress bar is hidden whether rendering succeeded or failed.
        fragment.requireView().findViewById<ProgressBar>(R.id.progress).hide()
    }
}

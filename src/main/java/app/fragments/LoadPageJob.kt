package app.fragments

import android.widget.ProgressBar
import app.image.tools.PdfPageRenderer
import com.dalrerio.common.utils.hide
import com.dalrerio.common.utils.show
import com.github.chrisbanes.photoview.PhotoView
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPageJob(private val fragment: PdfPageFragment) {

    /**
     * Shows the progress bar while a PDF page renders off the main thread, then displays the page.
     */
    suspend fun load() {
        val progress = fragment.requireView().findViewById<ProgressBar>(R.id.progress)
        progress.show()
        val cache = withContext(Dispatchers.IO) {
            // Any rendering error becomes null, so the bar below is still hidden.
            return@withContext try {
                val context = fragment.requireContext()
                PdfPageRenderer.renderPage(context,
                    fragment.entry.uri,
                    fragment.entry.pageCount)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        // When rendering fails, the view keeps whatever image it already had.
        if (cache != null) {
            fragment.requireView().findViewById<PhotoView>(R.id.imgv_pdf_page)
                .setImageBitmap(cache)
        }

        fragment.requireView().findViewById<ProgressBar>(R.id.progress).hide()
    }
}

/*
 * Renders the PDF page shown in the activity's pager into a bitmap on the IO dispatcher and passes
 * it to the activity, with a progress bar visible while this runs. The class wraps this as a
 * suspending lambda over a CoroutineScope so it can serve as a coroutine body.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import android.widget.ProgressBar
import lib.app.commons.extensions.UiUtils
import app.image.tools.PdfPageRenderer
import com.dalrerio.commons.views.MyViewPager
import com.dalrerio.scanner.activities.PdfToPngActivity
import com.smart.ocr.text.scanner.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun pdfShare(activity: PdfToPngActivity) {
    val progress_pdf = activity.findViewById<ProgressBar>(R.id.pdf_progress)
    UiUtils.show(progress_pdf)
    withContext(Dispatchers.IO) {
        val bmp: Bitmap
        try {
            // The pager's current index selects the entry in pdfPages, so both must list pages in
            // the same order.
            val page = activity.pdfPages.get(
                activity.findViewById<MyViewPager>(R.id.view_pdf_pager).getCurrentItem()
            )
            bmp = PdfPageRenderer.render(
                activity, page.uri, page.pageCount,
                maxSize = 3072
            )
        } catch (e: Exception) {
            e.printStackTrace()
            UiUtils.showToast(activity, R.string.unknown_error_occurred)
            // This exits only the withContext block, so onBitmapReady is skipped but the progress
            // bar below is still hidden.
            return@withContext
        }
        activity.onBitmapReady(bmp)
    }
    UiUtils.hide(progress_pdf)
}

class PdfShareCoroutine(
    private val activity: PdfToPngActivity,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        pdfShare(activity)
    }
}

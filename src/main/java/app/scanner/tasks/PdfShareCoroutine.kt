package app.scanner.tasks

import android.graphics.Bitmap
import android.widget.ProgressBar
import app.common.UiUtils
import app.image.tools.PdfPageRenderer
import com.dalrerio.commons.views.MyViewPager
import com.dalrerio.scanner.activities.PdfToPngActivity
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun pdfShare(activity: PdfToPngActivity) {
    val progress_pdf = activity.findViewById<ProgressBar>(R.id.pdf_progress)
    UiUtils.show(progress_pdf)
    withContext(Dispatchers.IO) {
        val bmp: Bitmap
        try {
            // The page exported is the one currently shown in the pager.
            val page = activity.list.get(
                activity.findViewById<MyViewPager>(R.id.view_pdf_pager).getCurrentItem()
            )
            bmp = PdfPageRenderer.render(
                activity, page.uri, page.pageCount,
                maxLength = 3072
            )
        } catch (e: Exception) {
            e.printStackTrace()
            UiUtils.showToast(activity, R.string.unknown_error_occurred)
            // This leaves only the IO block, so the progress bar is still hidden afterwards.
            return@withContext
        }
        activity.showBitmap(bmp)
    }
    UiUtils.hide(progress_pdf)
}

package app.scanner.tasks

import android.widget.ProgressBar
import androidx.print.PrintHelper
import app.commons.extensions.hide
import app.commons.extensions.show
import app.commons.extensions.showToast
import app.image.tools.PdfPageRenderer
import com.dalrerio.commons.views.MyViewPager
import com.dalrerio.scanner.activities.PdfToPngActivity
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Prints the page the pager currently shows, scaled to fit the paper and in colour.
 */
class PrintImageJob(private val activity: PdfToPngActivity) {
    internal suspend fun execute() {
        show(activity.findViewById<ProgressBar>(R.id.pdf_progress))
        withContext(Dispatchers.IO) {
            // The page is rendered on the IO dispatcher, away from the main thread.
            val bitmap = try {
                val pageToShow =
                    activity.list[activity.findViewById<MyViewPager>(R.id.view_pdf_pager).currentItem]
                PdfPageRenderer.render(
                    activity,
                    pageToShow.uri,
                    pageToShow.pageCount
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                activity.showToast(R.string.unknown_error_occurred)
                // Returning here leaves only the IO block, so the progress bar below is still
                // hidden after a render failure.
                return@withContext
            }

            val printHelper = PrintHelper(activity.originContext)
            printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
            printHelper.colorMode = PrintHelper.COLOR_MODE_COLOR
            printHelper.printBitmap(
                activity.getString(com.dalrerio.crop.R.string.app_name),
                bitmap
            )
        }
        hide(activity.findViewById<ProgressBar>(R.id.pdf_progress))
    }
}

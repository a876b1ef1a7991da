/*
 * Prints the PDF page currently shown in the activity's pager as a color bitmap. A coroutine
 * launcher invokes the object as a suspend lambda, which calls execute. execute shows the progress
 * bar, then renders the selected page and hands it to PrintHelper on the IO dispatcher. It hides
 * the bar again on the caller's context.
 */
package app.scanner.tasks

import android.widget.ProgressBar
import androidx.print.PrintHelper
import lib.app.commons.extensions.hide
import lib.app.commons.extensions.show
import lib.app.commons.extensions.showToast
import app.image.tools.PdfPageRenderer
import com.dalrerio.commons.views.MyViewPager
import com.dalrerio.scanner.activities.PdfToPngActivity
import com.smart.ocr.text.scanner.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrintImageJob(private val activity: PdfToPngActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Takes a Continuation besides the activity but forwards only the activity.
     */
    constructor(activity: PdfToPngActivity, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : this(activity)

    /**
     * The scope argument is not used; the work runs through execute in the caller's coroutine.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        execute()
    }

    internal suspend fun execute() {
        activity.findViewById<ProgressBar>(R.id.pdf_progress).show()
        withContext(Dispatchers.IO) {
            val bitmap = try {
                // The index is the pager's current item, so the printout matches the page on
                // screen; an index outside pdfPages throws and lands in the catch below.
                val pageToShow =
                    activity.pdfPages[activity.findViewById<MyViewPager>(R.id.view_pdf_pager).currentItem]
                PdfPageRenderer.render(
                    activity,
                    pageToShow.uri,
                    pageToShow.pageCount
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                activity.showToast(R.string.unknown_error_occurred)
                // Leaves only the withContext block, so the progress bar is still hidden after a
                // failed render.
                return@withContext
            }

            val printHelper = PrintHelper(activity.baseContext)
            // SCALE_MODE_FIT scales the whole bitmap to fit the page without cropping it.
            printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
            printHelper.colorMode = PrintHelper.COLOR_MODE_COLOR
            printHelper.printBitmap(
                activity.getString(com.dalrerio.crop.R.string.app_name),
                bitmap
            )
        }
        activity.findViewById<ProgressBar>(R.id.pdf_progress).hide()
    }
}

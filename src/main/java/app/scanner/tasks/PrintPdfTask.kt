/*
 * Prints one PDF file, given by its path, through the system print service. It is a function
 * object, so calling it starts the print job. The job name comes from the app name, and the
 * document name is a timestamp plus a random number.
 */
package app.scanner.tasks

import android.content.Context
import android.graphics.Color
import android.print.PrintManager
import android.text.format.DateFormat
import app.print.PdfPrintAdapter
import com.dalrerio.crop.R
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.ScannerResultActivity
import java.util.Date
import java.util.Random
import kotlin.math.abs

class PrintPdfTask(private val activity: ScannerResultActivity, private val path: String) : () -> Unit {
    override fun invoke() {
        val printManager = activity.originContext.getSystemService(Context.PRINT_SERVICE) as PrintManager
        val jobName = activity.getString(R.string.app_name) + "_pdf_document"
        // hh is the 12-hour clock, so a morning and an afternoon time give the same text. The
        // random suffix keeps names apart.
        val time = DateFormat.format("yyyyMMdd-hh-mm-ss", Date(System.currentTimeMillis()))
        val fileName = time.toString() + "_" + abs(Random().nextInt())
        val pages = mutableListOf<String>().apply { add(path) }
        val adapter =
            PdfPrintAdapter(App.context, fileName, pages, Color.BLACK, 20)
        // Null attributes leave the print dialog on its default settings.
        printManager.print(jobName, adapter, null)
    }
}

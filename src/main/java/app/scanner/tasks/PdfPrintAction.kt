/*
 * Acts as a no-argument callback that hands the PDF at filePath to the Android print framework.
 * The job name is built from the app name, and the file name from the current time plus a random
 * number.
 */
package app.scanner.tasks

import android.content.Context
import android.graphics.Color
import android.print.PrintManager
import android.text.format.DateFormat
import app.print.PdfPrintAdapter
import com.dalrerio.crop.R
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.TextToPdfActivity
import java.util.Date
import java.util.Random

class PdfPrintAction(private val activity: TextToPdfActivity, private val filePath: String) : () -> Unit {

    override fun invoke() {
        // The print service is looked up through the activity's baseContext.
        val printManager = activity.baseContext.getSystemService(Context.PRINT_SERVICE) as PrintManager
        val jobName = activity.getString(R.string.app_name) + "_" + "pdf_document"
        val pdfDate = DateFormat.format("yyyyMMdd-hh-mm-ss", Date(System.currentTimeMillis()))
        // The pattern uses hh, a 12-hour clock without AM/PM, so the random suffix is what
        // separates names formed at the same clock reading.
        val fileName = "${pdfDate}_${Math.abs(Random().nextInt())}"

        printManager.print(jobName, PdfPrintAdapter(App.context, fileName, arrayListOf(filePath), Color.BLACK, 20), null)
    }
}

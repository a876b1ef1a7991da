/*
 * Prints the given text through the Android print framework. invoke looks up the PrintManager,
 * names the print job after the app name, and hands it a PdfPrintAdapter built from the text as a
 * one-item list, Color.BLACK and 20.
 */
package app.scanner.tasks

import android.content.Context
import android.graphics.Color
import android.print.PrintManager
import android.text.format.DateFormat
import app.print.PdfPrintAdapter
import com.dalrerio.crop.R
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.QRCodeResultActivity
import java.util.Date
import java.util.Random

internal class PrintResultAction(
    private val activity: QRCodeResultActivity,
    private val text: String
) : () -> Unit {

    override fun invoke() {
        val printManager = (activity.baseContext.getSystemService(
            Context.PRINT_SERVICE
        )) as PrintManager

        val jobName = activity.getString(
            R.string.app_name
        )
        val documentName = jobName + "_pdf_document"

        // Passing null attributes lets the system print dialog start from its default page
        // settings.
        printManager.print(
            documentName,
            PdfPrintAdapter(
                App.context,
                DateFormat.format(
                    "yyyyMMdd-hh-mm-ss", Date(System.currentTimeMillis())
                ).toString() + "_" + Math.abs(Random().nextInt()),
                arrayListOf(text), Color.BLACK, 20
            ),
            null
        )
    }
}

/*
 * invoke names the file and draws all pages into memory through writePages. It then writes the
 * document one of two ways, chosen by API level. The PdfDocument is closed in every case.
 * writePages cuts one StaticLayout into page-sized runs of whole lines and draws each run through
 * a shifted, clipped canvas.
 */
package app.scanner.tasks

import android.content.ContentValues
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.format.DateFormat
import com.dalrerio.scanner.activities.TextToPdfActivity
import com.smart.ocr.text.scanner.R
import lib.app.commons.extensions.UiUtils
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.Random
import kotlin.math.abs

/**
 * Writes the text as a PDF of A4 pages (black, 12 pt, with a margin) and saves it: under
 * Documents through the MediaStore on API 29 and later, in AutoOCR on the shared storage below.
 * A toast tells when the file is saved; a failure shows the error instead. Runs off the main
 * thread (TaskRunner).
 */
class TextToPdfTask(private val activity: TextToPdfActivity, private val text: String) : () -> Unit {

    override fun invoke() {
        val time = DateFormat.format("yyyyMMdd-hh-mm-ss", Date(System.currentTimeMillis()))
        // As for prints, a random number keeps two files of the same second apart.
        val fileName = time.toString() + "_" + abs(Random().nextInt()) + ".pdf"
        // Created before the try so the finally block can close it even when writing fails.
        val document = PdfDocument()
        try {
            // Nothing reaches storage until every page has been drawn.
            writePages(document)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = activity.contentResolver
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS)
                // IS_PENDING 1 keeps the new entry hidden from other apps until the bytes are
                // written and the flag is cleared below.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1)
                // A null Uri or stream fails the !! and throws, which the catch turns into an
                // error message.
                val uri = resolver.insert(MediaStore.Files.getContentUri("external"), values)!!
                resolver.openOutputStream(uri)!!.use { document.writeTo(it) }
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                // The pending flag is cleared only after the write has finished, which makes the
                // file visible.
                resolver.update(uri, values, null, null)
            } else {
                val directory = File(Environment.getExternalStorageDirectory(), "AutoOCR/")
                if (!directory.exists()) directory.mkdirs()
                val file = File(directory, fileName)
                FileOutputStream(file).use { document.writeTo(it) }
                UiUtils.scanFiles(activity, arrayListOf(file.absolutePath))
            }
            // Reached only when either branch finishes without an exception.
            UiUtils.showToast(activity, R.string.file_saved)
        } catch (e: Exception) {
            e.printStackTrace()
            UiUtils.showError(activity, e)
        } finally {
            document.close()
        }
    }

    /** Lays the text out at the A4 text width and starts a new page whenever one is full. */
    private fun writePages(document: PdfDocument) {
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        paint.color = Color.BLACK
        paint.textSize = TEXT_SIZE
        // The wrap width is 595 - 2 * 36 = 523 points. The layout's origin is the top-left corner
        // of the text block.
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, PAGE_WIDTH - 2 * MARGIN)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .build()
        var line = 0
        var pageNumber = 1
        while (line < layout.lineCount) {
            // end starts one past line, so every page takes at least one line, even one taller
            // than the page.
            var end = line + 1
            while (end < layout.lineCount &&
                layout.getLineBottom(end) - layout.getLineTop(line) <= PAGE_HEIGHT - 2 * MARGIN
            ) {
                end++
            }
            val page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create())
            val canvas = page.canvas
            val top = layout.getLineTop(line)
            // Moves the page's first line to the top margin. For a top of 770, the offset is 36 -
            // 770 = -734.
            canvas.translate(MARGIN.toFloat(), (MARGIN - top).toFloat())
            // draw paints the whole layout, so the clip keeps the lines before and after this page
            // off it.
            canvas.clipRect(0, top, layout.width, layout.getLineTop(end))
            layout.draw(canvas)
            document.finishPage(page)
            // The next page starts at the first line not drawn. pageNumber counts from 1.
            line = end
            pageNumber++
        }
    }

    companion object {
        // A4 in points.
        private const val PAGE_WIDTH = 595
        private const val PAGE_HEIGHT = 842
        /**
         * 36 points is half an inch, at 72 points per inch.
         */
        private const val MARGIN = 36
        /**
         * Set as textSize on a page canvas, so it is measured in points.
         */
        private const val TEXT_SIZE = 12f
    }
}

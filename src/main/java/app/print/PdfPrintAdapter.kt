/*
 * The print framework calls onLayout with the chosen attributes. It converts the media size to
 * points, paginates every text again and reports the page count. onWrite then renders the stored
 * slices into a PdfDocument and writes it to the destination. pageWidth, pageHeight and slices are
 * the state the two callbacks share, so onWrite draws whatever the latest onLayout produced. Every
 * slice of one text shares that text's StaticLayout and is drawn by shifting and clipping it, not
 * by laying the text out again.
 */
package app.print

import android.content.Context
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import java.io.FileOutputStream

/**
 * Prints plain texts: each text starts on a new page and flows over as many pages as it needs, in
 * textColor at textSize points, with a margin around it. The pages take the paper size the print
 * dialog chose (A4 until one is chosen).
 */
class PdfPrintAdapter(
    private val context: Context,
    private val fileName: String,
    private val texts: List<String>,
    private val textColor: Int,
    private val textSize: Int
) : PrintDocumentAdapter() {

    /** One printed page: the lines [startLine, endLine) of one laid-out text. */
    private class PageSlice(val layout: StaticLayout, val startLine: Int, val endLine: Int)

    /**
     * Sizes are in PostScript points (1/72 inch), the unit PdfDocument page sizes use.
     */
    private var pageWidth = A4_WIDTH
    private var pageHeight = A4_HEIGHT
    /**
     * Empty until the first onLayout, which lets onLayout report its first run as changed.
     */
    private var slices: List<PageSlice> = emptyList()

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback,
        extras: Bundle?
    ) {
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
            return
        }
        val mediaSize = newAttributes.mediaSize
        // Mils are thousandths of an inch, so multiplying by 72 before dividing by 1000 gives
        // points. For example, A4's 8267 mils gives 595224 / 1000 = 595, with the integer division
        // dropping the fraction.
        val width = if (mediaSize != null) mediaSize.widthMils * POINTS_PER_INCH / 1000 else A4_WIDTH
        val height = if (mediaSize != null) mediaSize.heightMils * POINTS_PER_INCH / 1000 else A4_HEIGHT
        // Compared before the fields are overwritten below. It is true on the first layout and
        // whenever the page size differs, and false when only other attributes change at the same
        // size.
        val changed = width != pageWidth || height != pageHeight || slices.isEmpty()
        pageWidth = width
        pageHeight = height
        // paginate reads the pageWidth and pageHeight just stored, so it must run after those two
        // assignments.
        slices = paginate()
        val info = PrintDocumentInfo.Builder("$fileName.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(slices.size)
            .build()
        // The page count is slices.size, so an empty texts list gives a zero-page document.
        callback.onLayoutFinished(info, changed)
    }

    override fun onWrite(
        pages: Array<out PageRange>?,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback
    ) {
        val document = PdfDocument()
        try {
            for ((index, slice) in slices.withIndex()) {
                // Cancellation is checked before each page, so a cancel stops the job between
                // pages without writing the file.
                if (cancellationSignal?.isCanceled == true) {
                    callback.onWriteCancelled()
                    return
                }
                // PdfDocument page numbers here are 1-based.
                val page = document.startPage(PdfDocument.PageInfo.Builder(pageWidth, pageHeight, index + 1).create())
                val canvas = page.canvas
                val top = slice.layout.getLineTop(slice.startLine)
                val bottom = slice.layout.getLineTop(slice.endLine)
                // top and bottom are the slice's extent inside the whole layout. Translating by
                // MARGIN - top puts line startLine at the top margin. For example, with top 700
                // the canvas moves up 664, so layout y 700 lands at page y 36.
                canvas.translate(MARGIN.toFloat(), (MARGIN - top).toFloat())
                // The clip is set in translated coordinates, so lines of the layout above and
                // below the slice are not drawn on this page.
                canvas.clipRect(0, top, slice.layout.width, bottom)
                slice.layout.draw(canvas)
                document.finishPage(page)
            }
            FileOutputStream(destination.fileDescriptor).use { document.writeTo(it) }
            // The requested pages are ignored: every slice is written, and ALL_PAGES is reported.
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: Exception) {
            // Any exception fails the write with its message; the finally block closes the
            // document on every path.
            callback.onWriteFailed(e.message)
        } finally {
            document.close()
        }
    }

    /** Lays every text out at the page's text width and cuts it into page-high slices. */
    private fun paginate(): List<PageSlice> {
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        paint.color = textColor
        paint.textSize = textSize.toFloat()
        // Text area inside a MARGIN on each side; on A4 it is 595 - 72 = 523 points wide and 842 -
        // 72 = 770 high.
        val textWidth = pageWidth - 2 * MARGIN
        val textHeight = pageHeight - 2 * MARGIN
        val result = mutableListOf<PageSlice>()
        for (text in texts) {
            // An empty text still lays out as one line, so it yields one blank page.
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, textWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build()
            var start = 0
            while (start < layout.lineCount) {
                // end starts one past start, so every slice holds at least one line and the outer
                // loop always advances.
                var end = start + 1
                // A line taller than a whole page still gets a page of its own.
                while (end < layout.lineCount &&
                    layout.getLineBottom(end) - layout.getLineTop(start) <= textHeight
                ) {
                    end++
                }
                result.add(PageSlice(layout, start, end))
                // The next slice begins at the first line that did not fit.
                start = end
            }
        }
        return result
    }

    /**
     * A4 is 595 × 842 points, and a MARGIN of 36 points is half an inch.
     */
    companion object {
        private const val POINTS_PER_INCH = 72
        private const val A4_WIDTH = 595
        private const val A4_HEIGHT = 842
        private const val MARGIN = 36
    }
}

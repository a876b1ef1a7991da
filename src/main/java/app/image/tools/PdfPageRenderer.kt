package app.image.tools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import java.io.FileNotFoundException
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Draws single pages of a PDF into bitmaps.
 */
object PdfPageRenderer {

    /**
     * Renders page [pageIndex] (zero-based) of the PDF at [uri] on a white background, scaled so
     * that its longer side is [maxSize] pixels, then turned by [rotation] degrees and, with
     * [grayscale], drained of colour. [flags] is accepted for the callers and changes nothing.
     * Throws when the file cannot be opened or read as a PDF, or the page does not exist.
     */
    @JvmStatic
    fun render(
        context: Context,
        uri: Uri,
        pageIndex: Int,
        rotation: Float = 0f,
        maxSize: Int = 3072,
        grayscale: Boolean = false,
        @Suppress("UNUSED_PARAMETER") flags: Int = 0
    ): Bitmap {
        val descriptor = context.contentResolver.openFileDescriptor(uri, "r")
            ?: throw FileNotFoundException(uri.toString())
        var bitmap = descriptor.use { fd ->
            PdfRenderer(fd).use { renderer ->
                renderer.openPage(pageIndex).use { page ->
                    val scale = maxSize.toFloat() / max(page.width, page.height)
                    val pageBitmap = Bitmap.createBitmap(
                        max(1, (page.width * scale).roundToInt()),
                        max(1, (page.height * scale).roundToInt()),
                        Bitmap.Config.ARGB_8888
                    )
                    // The renderer draws over the bitmap, so it starts white.
                    pageBitmap.eraseColor(Color.WHITE)
                    page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pageBitmap
                }
            }
        }
        if (rotation != 0f) {
            val matrix = Matrix()
            matrix.postRotate(rotation)
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        if (grayscale) {
            val gray = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
            Canvas(gray).drawBitmap(bitmap, 0f, 0f, paint)
            bitmap = gray
        }
        return bitmap
    }
}

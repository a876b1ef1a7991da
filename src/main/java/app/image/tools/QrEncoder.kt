package app.image.tools

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import java.util.EnumMap

/**
 * Encodes contents as a square code of the given format and size. Every content type is encoded
 * as its plain text; the bundle is not read.
 */
class QrEncoder(
    private val contents: String?,
    @Suppress("UNUSED_PARAMETER") bundle: Bundle?,
    @Suppress("UNUSED_PARAMETER") type: QrContentType,
    private val format: String,
    private val dimension: Int
) {

    /** Null when there is nothing to encode. */
    @Throws(WriterException::class)
    fun encode(errorCorrectionLevel: String): Bitmap? {
        if (contents == null) {
            return null
        }
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        hints[EncodeHintType.ERROR_CORRECTION] = errorCorrectionLevel
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        hints[EncodeHintType.MARGIN] = 1
        val matrix = MultiFormatWriter().encode(
            contents, BarcodeFormat.valueOf(format), dimension, dimension, hints
        )
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}

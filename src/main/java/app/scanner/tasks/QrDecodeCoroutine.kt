/*
 * Decodes a barcode from a bitmap with ZXing, retrying at several scaled sizes until one attempt
 * succeeds. Each attempt scales the bitmap, copies its pixels into a binarized luminance image on
 * the Default dispatcher, and decodes it with a single reader whose hints are set once before the
 * loop.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import android.util.Log
import com.dalrerio.scanner.activities.QRCodeScannerActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.EnumMap

internal suspend fun QrDecodeCoroutine(
    scannerActivity: QRCodeScannerActivity,
    bitmap: Bitmap
): Result? {
    val reader = MultiFormatReader()

    // TRY_HARDER makes ZXing spend more effort on each attempt.
    val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java).apply {
        put(DecodeHintType.TRY_HARDER, true)
    }
    reader.setHints(hints)

    // Tries progressively smaller resolutions until a code is found
    val targets = intArrayOf(1500, 600, 300, 200, 150, 100)

    // Each target is passed as maxDim to scaleBitmap in listed order, so 1500 is tried before 600,
    // and the first success returns at once.
    for (maxDim in targets) {
        val scaledBitmap = QRCodeScannerActivity.scaleBitmap(scannerActivity, bitmap, maxDim)

        try {
            val binaryBitmap = withContext(Dispatchers.Default) {
                // The pixel count is width times height; for example, 1500x1000 gives 1,500,000
                // ints.
                val pixels = IntArray(scaledBitmap.width * scaledBitmap.height)
                scaledBitmap.getPixels(pixels, 0, scaledBitmap.width, 0, 0, scaledBitmap.width, scaledBitmap.height)

                val source = RGBLuminanceSource(scaledBitmap.width, scaledBitmap.height, pixels)
                BinaryBitmap(HybridBinarizer(source))
            }

            val resultValue = reader.decodeWithState(binaryBitmap)
            Log.d("tryDecode", "Scan completed (Res: ${scaledBitmap.width}x${scaledBitmap.height})")

            return resultValue
        } catch (e: NotFoundException) {
            Log.d("tryDecode", "Scan failed (Res: ${scaledBitmap.width}x${scaledBitmap.height})")
        }
    }

    // Null means that none of the six sizes decoded.
    return null
}

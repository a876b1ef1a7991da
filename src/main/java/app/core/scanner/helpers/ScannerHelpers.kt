/*
 * Pixel operations on bitmaps for the scanner. toGrayscale and createInvertedBitmap each return a
 * new ARGB_8888 bitmap of the same size and leave the source unchanged. blendChannel works on one
 * 0–255 channel value at a time.
 */
@file:JvmName("ScannerHelpers")

package app.core.scanner.helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/**
 * A grey copy of the bitmap: every channel carries the same brightness (saturation 0).
 */
fun toGrayscale(src: Bitmap): Bitmap {
    // The result is the same size as the source, so drawing at 0,0 covers every pixel.
    val result = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
    val matrix = ColorMatrix()
    matrix.setSaturation(0f)
    val paint = Paint()
    paint.colorFilter = ColorMatrixColorFilter(matrix)
    Canvas(result).drawBitmap(src, 0f, 0f, paint)
    return result
}

/**
 * A copy of the bitmap with every colour channel replaced by its complement (255 - value); alpha
 * stays.
 */
fun createInvertedBitmap(src: Bitmap): Bitmap {
    val pixels = IntArray(src.width * src.height)
    // The stride equals the width, so rows are packed end to end in the array.
    src.getPixels(pixels, 0, src.width, 0, 0, src.width, src.height)
    for (i in pixels.indices) {
        val pixel = pixels[i]
        // For example, the pixel (alpha 255, red 10, green 200, blue 30) becomes (255, 245, 55,
        // 225).
        pixels[i] = Color.argb(Color.alpha(pixel), 255 - Color.red(pixel), 255 - Color.green(pixel), 255 - Color.blue(pixel))
    }
    return Bitmap.createBitmap(pixels, src.width, src.height, Bitmap.Config.ARGB_8888)
}

/**
 * Colour dodge of one channel: the base brightened by the blend value, at most 255.
 */
fun blendChannel(base: Int, blend: Int): Int {
    // This branch also avoids dividing by 255 - 255, which is zero.
    if (blend == 255) {
        return 255
    }
    // For example, base 100 with blend 128 gives 25600 / 127 = 201. Base 255 with blend 0 gives
    // 256, which is capped to 255.
    return Math.min(255, (base shl 8) / (255 - blend))
}

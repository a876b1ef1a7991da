/*
 * Returns createInvertedBitmap's result; filterPreview runs it on Dispatchers.IO for the invert
 * thumbnail.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import app.core.scanner.helpers.createInvertedBitmap

fun invert(originBmp: Bitmap): Bitmap {
    return createInvertedBitmap(originBmp)
}

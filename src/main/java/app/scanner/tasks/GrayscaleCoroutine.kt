/*
 * Returns toGrayscale's result; filterPreview runs it on Dispatchers.IO for the gray thumbnail.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import app.core.scanner.helpers.toGrayscale

fun grayscale(originBmp: Bitmap): Bitmap {
    return toGrayscale(originBmp)
}

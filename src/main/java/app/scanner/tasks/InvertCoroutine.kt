package app.scanner.tasks

import android.graphics.Bitmap
import app.image.tools.PdfPageRenderer

/**
 * Plain wrapper so filterPreview can run this on Dispatchers.IO.
 */
fun invert(originBmp: Bitmap): Bitmap {
    return PdfPageRenderer.invert(originBmp)
}

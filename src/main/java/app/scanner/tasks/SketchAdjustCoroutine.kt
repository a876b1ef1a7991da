/*
 * Returns SmartCropper.adjustForSketch's result; filterPreview uses it for the black-and-white
 * thumbnail.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import com.dalrerio.crop.SmartCropper

fun sketchAdjust(originBmp: Bitmap): Bitmap {
    return SmartCropper.adjustForSketch(originBmp)
}

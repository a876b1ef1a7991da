/*
 * Calls the activity's createSketchBlend with false; filterPreview uses the result for the sketch
 * thumbnail.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import com.dalrerio.scanner.activities.CropImageActivity2

fun CropImageActivity2.sketchBlend(origin: Bitmap): Bitmap {
    return createSketchBlend(false, origin)
}

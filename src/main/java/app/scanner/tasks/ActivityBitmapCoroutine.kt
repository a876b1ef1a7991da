/*
 * Wraps the activity's binarizeBitmap as a suspend extension and returns its result directly.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import com.dalrerio.scanner.activities.CropImageActivity2

suspend fun CropImageActivity2.binarize(originBmp: Bitmap): Bitmap {
    return binarizeBitmap(originBmp)
}

/*
 * Returns SmartCropper.adjustColorLevel's result; filterPreview runs it on Dispatchers.IO for the
 * auto-bright thumbnail.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import com.dalrerio.crop.SmartCropper

fun colorLevel(originBmp: Bitmap): Bitmap {
    return SmartCropper.adjustColorLevel(originBmp)
}

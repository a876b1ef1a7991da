/*
 * Crops the current selection in the crop view and scales it to a thumbnail 200 pixels wide.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import com.dalrerio.crop.view.CropImageView
import com.dalrerio.scanner.activities.CropImageActivity2
import com.smart.ocr.text.scanner.R

fun CropImageActivity2.resizeCrop(): Bitmap {
    val cropBmp = findViewById<CropImageView>(R.id.cropImageView).crop()
    val widthNew = 200
    // The height keeps the aspect ratio and toInt truncates it, so a 1000x1500 crop becomes
    // 200x300.
    val heightNew = (cropBmp.height * widthNew.toFloat() / cropBmp.width).toInt()
    return Bitmap.createScaledBitmap(cropBmp, widthNew, heightNew, false)
}

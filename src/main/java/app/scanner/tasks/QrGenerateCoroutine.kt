/*
 * Builds a QR bitmap from the activity's input on the IO dispatcher, writes it to the app cache
 * and turns that file into a FileProvider URI, then loads the URI into the QR image view with
 * Glide. The URI is stored on the activity before loading, so later actions can reuse the same
 * image. Once Glide delivers the image, the print, save and share menu items appear and the scroll
 * view moves down to its last child.
 */
package app.scanner.tasks

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.WindowManager
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import lib.app.commons.extensions.UiUtils
import app.image.tools.ImageFileWriter
import app.image.tools.QrContentType
import app.image.tools.QrEncoder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dalrerio.scanner.activities.QRCodeGenerateActivity
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun qrGenerate(activity: QRCodeGenerateActivity) {
    val imageUri = withContext(Dispatchers.IO) {
        val content = activity.inputText
        // Input without a type is encoded as plain text.
        val baseContentType = activity.inputType ?: QrContentType.TEXT
        val encodingType: String = activity.barcodeFormat.toString()
        val errorCorrectionLevel = ErrorCorrectionLevel.L.name
        var size: Int
        // the QR code is as large as the smaller screen side
        run {
            val display =
                (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val displaySize = Point()
            display.getSize(displaySize)
            val width = displaySize.x
            val height = displaySize.y
            // For a 1080 by 2340 screen, size is 1080, so the square code fits the narrower side.
            size = if (width < height) width else height
        }
        val encoder = QrEncoder(content, null, baseContentType, encodingType, size)

        var bmp: Bitmap? = null
        try {
            // A WriterException is only logged, which leaves bmp null, so no file is written and
            // the URI becomes null.
            bmp = encoder.encode(errorCorrectionLevel)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        if (bmp != null) {
            val saveDir = File(
                activity.cacheDir,
                "images/qrcode/generate/"
            )
            saveDir.mkdirs()
            var imageFile = File(saveDir, ImageFileWriter.newFileName())
            imageFile = ImageFileWriter.write(imageFile, bmp)
            // The authority string must match the FileProvider declared in the app manifest.
            FileProvider.getUriForFile(
                activity,
                "com.smart.ocr.text.scanner.provider",
                imageFile
            )
        } else null
    }
    activity.imageUri = imageUri

    Glide.with(activity)
        .load(activity.imageUri)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                UiUtils.showToast(activity, R.string.unknown_error_occurred)
                // Returning false lets Glide continue with its usual failure handling for the
                // target.
                return false
            }

            override fun onResourceReady(
                image: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                val menu = activity.optionsMenu
                // The options menu may not exist yet, so each item lookup is null-safe.
                menu?.findItem(R.id.print)?.setVisible(true)
                menu?.findItem(R.id.save)?.setVisible(true)
                menu?.findItem(R.id.share)?.setVisible(true)
                val scroll: ScrollView? = activity.findViewById(R.id.qr_scroll)
                if (scroll != null) {
                    // Example: a last child with bottom 1500, bottom padding 20, scrollY 200 and
                    // height 1000 gives a diff of 320, so the view scrolls until that child's end
                    // and the padding are in view.
                    val child = scroll.getChildAt(scroll.childCount - 1)
                    val diff =
                        child.bottom + scroll.paddingBottom - (scroll.scrollY + scroll.height)
                    scroll.smoothScrollBy(0, diff)
                }
                return false
            }
        })
        .into(activity.findViewById<AppCompatImageView>(R.id.imgv_qrcode))
}

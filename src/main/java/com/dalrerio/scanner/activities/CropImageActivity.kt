/*
 * Crop screen: it takes an image from a share intent, a view intent or the system picker and
 * decodes it with Glide. It upscales small images into Leptonica form, scales them to fit the crop
 * area and shows them with a square crop overlay that the user can rotate in quarter turns. The
 * layout callback in dealImageData sets scaleFactor and scaledPix, and cropToBitmap depends on
 * both: it divides by scaleFactor to map screen coordinates back to scaledPix pixels, so it must
 * run only after that callback. The activity owns scaledPix and recycles it in onDestroy.
 */
package com.dalrerio.scanner.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.googlecode.leptonica.android.Box
import com.googlecode.leptonica.android.Clip
import com.googlecode.leptonica.android.Convert
import com.googlecode.leptonica.android.Pix
import com.googlecode.leptonica.android.Projective
import com.googlecode.leptonica.android.ReadFile
import com.googlecode.leptonica.android.Rotate
import com.googlecode.leptonica.android.Scale
import com.googlecode.leptonica.android.WriteFile
import com.renard.ocr.documents.creation.crop.CropImageView
import com.smart.ocr.text.scanner.R
import app.core.commons.activities.BaseActivity
import app.ocr.docs.creation.crop.overlay.CropRegion
import app.ocr.docs.creation.crop.overlay.ImageScaler
import app.image.tools.UiEventLogger
import app.scanner.tasks.CropZoomInListener
import app.scanner.tasks.CropSaveClickListener
import app.scanner.tasks.RotateLeftListener
import app.scanner.tasks.RotateRightListener
import lib.app.commons.extensions.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ExecutionException

class CropImageActivity : BaseActivity() {

    companion object {
        const val INITIAL_ZERO = 0

        /**
         * An image under 3 Mi pixels (3 * 1024 * 1024) is enlarged to about that area, keeping
         * its aspect ratio. Larger images come back unchanged.
         */
        fun upscaleIfSmall(activity: CropImageActivity, pix: Pix): Pix {
            val width = pix.getWidth()
            val height = pix.getHeight()
            // The product is taken in Long so that very large images cannot overflow Int.
            val pixelCount = width.toLong() * height.toLong()

            val maxPixelsForProcessing = 3 * 1024 * 1024

            // For 1024 x 768 = 786432 pixels the ratio is 4 and the factor is sqrt(4) = 2, giving
            // 2048 x 1536 = 3145728 pixels.
            if (pixelCount < maxPixelsForProcessing) {
                val scaleFactor = Math.sqrt(
                    maxPixelsForProcessing.toDouble() / pixelCount
                ).toFloat()
                val scaledPix = Scale.scale(pix, scaleFactor)
                // A zero native handle means scaling failed, and the original is returned
                // untouched. On success the input is recycled, so callers must use only the
                // returned Pix afterwards.
                if (scaledPix.getNativePix() != 0L) {
                    pix.recycle()
                    return scaledPix
                }
            }
            return pix
        }

        /**
         * Clips a greyscale copy of pix to cropRect, corrects perspective from the four corner
         * points, applies the quarter-turn rotation and returns a bitmap. The result is null only
         * if the rotation step yields no Pix.
         */
        fun cropToBitmap(
            activity: CropImageActivity,
            points: FloatArray,
            cropRect: Rect,
            rotation: Int,
            pix: Pix
        ): Bitmap? {

            // This undoes the fit-to-screen scaling. With scaleFactor 0.5, a displayed rect
            // (100,50,300,250) becomes (200,100,600,500) in scaledPix pixels.
            val scaleFactorInverted = 1 / activity.scaleFactor
            val matrix = Matrix()
            matrix.setScale(
                scaleFactorInverted,
                scaleFactorInverted
            )
            val rectF = RectF(cropRect)
            matrix.mapRect(rectF)

            val clipBox = Box.nativeCreate(
                rectF.left.toInt(),
                rectF.top.toInt(),
                rectF.width().toInt(),
                rectF.height().toInt()
            )
            // A zero Box handle from the native allocator is reported as out of memory.
            if (clipBox == 0L) {
                throw OutOfMemoryError()
            }
            // Clipping returns a new Pix, so the 8-bit grey copy is recycled straight after it.
            // The caller's pix is not recycled here.
            val grey = Convert.convertTo8(pix)
            val clippedNative = Clip.nativeClipRectangle2(grey.getNativePix(), clipBox)
            grey.recycle()
            val clipped = if (clippedNative != 0L) Pix(clippedNative) else null
            if (clipped == null) {
                throw IllegalStateException()
            }
            // After scaling, the points are shifted to the clip's origin. A displayed point
            // (300,120) maps to (600,240) and then, with a clip at (200,100), to (400,140). The
            // caller's points array is overwritten in place.
            matrix.postTranslate(
                -Box.nativeGetX(clipBox).toFloat(),
                -Box.nativeGetY(clipBox).toFloat()
            )
            matrix.mapPoints(points)

            // The clip's corners, listed top-left, top-right, bottom-right, bottom-left, are
            // paired with points, so points must hold four x,y pairs in that same order.
            var projected = Projective.projectiveTransform(
                clipped,
                floatArrayOf(
                    0f, 0f,
                    Box.nativeGetWidth(clipBox).toFloat(), 0f,
                    Box.nativeGetWidth(clipBox).toFloat(), Box.nativeGetHeight(clipBox).toFloat(),
                    0f, Box.nativeGetHeight(clipBox).toFloat()
                ),
                points
            )
            // The box is destroyed only after its width and height have been read for the
            // transform.
            Box.nativeDestroy(clipBox)
            // If the projective transform fails, the unwarped clip is used instead of failing the
            // crop.
            if (projected != null) {
                clipped.recycle()
            } else {
                projected = clipped
            }

            // rotation counts quarter turns, so 0 and 4 both leave the image as it is.
            if (rotation != 0 && rotation != 4) {
                val rotatedPix = Rotate.rotateOrth(
                    projected,
                    rotation
                )
                projected.recycle()
                projected = rotatedPix
            }
            return if (projected != null) WriteFile.writeBitmap(projected).also { projected.recycle() } else null
        }
    }

    var imageUri: Uri? = null
    var cropRegion: CropRegion? = null
    /**
     * Quarter turns applied to the displayed image, kept in 0..3 by rotateImage.
     */
    var rotationSteps = INITIAL_ZERO
    var cropWidth = 0
    var cropHeight = 0
    /**
     * Ratio between scaledPix and the displayed bitmap, taken from ImageScaler. It stays 0 until
     * the layout callback in dealImageData has run.
     */
    var scaleFactor: Float = 0f
    var scaledPix: Pix? = null
    /**
     * Identifies the picker result in onActivityResult.
     */
    var requestCode: Int = 100201

    fun dealImageData(imageUri: Uri) {
        this.imageUri = imageUri
        lifecycleScope.launch {
            val progress = findViewById<ProgressBar>(R.id.progress)
            UiUtils.show(progress)

            val bitmap = try {
                // Glide decodes off the main thread, limited to a 2560 by 2560 target, and the
                // coroutine waits for the bitmap.
                withContext(Dispatchers.IO) {
                    Glide.with(this@CropImageActivity)
                        .asBitmap()
                        .load(imageUri)
                        .submit(2560, 2560)
                        .get()
                }
            } catch (e: ExecutionException) {
                // A picture that cannot be decoded, such as a deleted file, closes the screen.
                UiUtils.showToast(this@CropImageActivity, R.string.unknown_error_occurred)
                finish()
                return@launch
            }

            val cropLayout = findViewById<RelativeLayout>(R.id.cropLayout)
            val self = this@CropImageActivity

            // Layout sizes are unknown until measurement. The listener removes itself on the first
            // pass with nonzero size, so the setup below runs once.
            if (cropLayout.viewTreeObserver != null) {
                cropLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (cropLayout.measuredWidth > 0 && cropLayout.measuredHeight > 0) {
                            if (cropLayout.viewTreeObserver != null) {
                                cropLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }

                            val margin = cropLayout.resources.getDimension(R.dimen.crop_margin)
                            // The crop area is the layout size minus the margin on both sides.
                            self.cropWidth =
                                (self.findViewById<RelativeLayout>(R.id.cropLayout).width.toFloat() - 2 * margin).toInt()
                            self.cropHeight =
                                (self.findViewById<RelativeLayout>(R.id.cropLayout).height.toFloat() - 2 * margin).toInt()

                            // Upscale small images before drawing and cropping
                            val originalPix = ReadFile.readBitmap(bitmap)
                            self.scaledPix = upscaleIfSmall(self, originalPix)

                            val result = ImageScaler().scaleToFit(
                                self.scaledPix,
                                self.cropWidth,
                                self.cropHeight
                            )
                            // cropToBitmap later divides by this to map overlay coordinates back
                            // to scaledPix.
                            self.scaleFactor = result.scale

                            val scaledBitmap = WriteFile.writeBitmap(result.pix)
                            // Only the fitted copy is recycled here; scaledPix is kept for
                            // cropping.
                            result.pix.recycle()

                            val cropImageView = self.findViewById<CropImageView>(R.id.cropImageView)
                            // If writeBitmap gives null, the decoded Glide bitmap is shown
                            // instead. The rotation is passed in degrees.
                            cropImageView.setImageRotated(
                                scaledBitmap ?: bitmap,
                                true,
                                self.rotationSteps * 90
                            )
                            self.applyCropOverlay(scaledBitmap ?: bitmap)
                        }
                    }
                })
            }
            // The progress bar is hidden as soon as the listener is registered, which can be
            // before the layout callback has run.
            UiUtils.hide(findViewById(R.id.progress))
        }
    }

    fun rotateImage(rotation: Int) {
        val cropImageView = findViewById<CropImageView>(R.id.cropImageView)
        // Nothing happens while no bitmap is displayed.
        val bitmap = cropImageView.displayedBitmap.bitmap ?: return
        // A left turn becomes three right turns. Starting at 0, a -1 gives 3, and a following +1
        // gives 4 % 4 = 0.
        val actualRotation = if (rotation < 0) -rotation * 3 else rotation

        rotationSteps = (rotationSteps + actualRotation) % 4
        findViewById<CropImageView>(R.id.cropImageView).setImageRotated(bitmap, false, rotationSteps * 90)
        // Each rotation resets the overlay to a centered square.
        applyCropOverlay(bitmap)
    }

    fun pickImage() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)

        intent.type = "image/*"
        try {
            // The chosen image comes back through onActivityResult, matched on requestCode.
            startActivityForResult(intent, requestCode)
        } catch (notFound: ActivityNotFoundException) {
            // With no app able to pick content, the user sees a message and the screen stays open.
            UiUtils.showToast(this, R.string.no_app_found)
        } catch (other: Exception) {
            UiUtils.showError(this, other)
        }
    }

    /**
     * Places a centered square whose side is the shorter image edge. For 800 by 600 the side is
     * 600, left is 100 and top is 0, giving (100,0,700,600).
     */
    fun applyCropOverlay(bitmap: Bitmap) {
        val imageWidth = bitmap.width
        val imageHeight = bitmap.height
        val imageRect = Rect(0, 0, imageWidth, imageHeight)

        val size = Math.min(imageWidth, imageHeight)
        val left = (imageWidth - size) / 2
        val top = (imageHeight - size) / 2

        val cropRect = RectF(
            left.toFloat(),
            top.toFloat(),
            (left + size).toFloat(),
            (top + size).toFloat()
        )

        val region = CropRegion(
            findViewById<CropImageView>(R.id.cropImageView),
            imageRect,
            cropRect
        )

        // The base state is recomputed before the new region is attached, so the overlay matches
        // the current bitmap and rotation.
        findViewById<CropImageView>(R.id.cropImageView).baseState = findViewById<CropImageView>(R.id.cropImageView).computeBaseState()
        findViewById<CropImageView>(R.id.cropImageView).activeRegion = region
        findViewById<CropImageView>(R.id.cropImageView).invalidate()

        cropRegion = region

        val view = findViewById<CropImageView>(R.id.cropImageView)
        val cachedTransform = view.activeRegion
        if (cachedTransform != null) {
            // The view zooms onto the region it has just been given.
            view.focusOn(cachedTransform)
        }
        findViewById<CropImageView>(R.id.cropImageView).invalidate()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling, or any other request code, closes the screen.
        if (Activity.RESULT_OK == resultCode && this.requestCode == requestCode) {
            if (data != null && data.data != null) {
                dealImageData(data.data!!)
            } else {
                UiUtils.showToast(this, R.string.unknown_error_occurred)
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_image)

        when {
            // A shared image is read from EXTRA_STREAM. A missing stream, a non-image type or any
            // other action falls back to the picker.
            Intent.ACTION_SEND == intent.action && intent.type != null -> {
                if (intent.type!!.startsWith("image/")) {
                    val sharedUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                    if (sharedUri != null) {
                        dealImageData(sharedUri)
                    } else {
                        pickImage()
                    }
                } else {
                    pickImage()
                }
            }
            Intent.ACTION_VIEW == intent.action && intent.type != null -> {
                // A view intent needs both an image type and a data Uri; otherwise the picker
                // opens.
                if (intent.type!!.startsWith("image/") && intent.data != null) {
                    dealImageData(intent.data!!)
                } else {
                    pickImage()
                }
            }
            else -> {
                pickImage()
            }
        }

        // --- Set OnClickListeners for toolbar buttons
        findViewById<ImageButton>(R.id.item_rotate_left).setOnClickListener(
            RotateLeftListener(
                this
            )
        )
        findViewById<ImageButton>(R.id.item_rotate_right).setOnClickListener(
            RotateRightListener(
                this
            )
        )
        findViewById<ImageButton>(R.id.item_zoom_in).setOnClickListener(
            CropZoomInListener(
                this
            )
        )
        findViewById<ImageButton>(R.id.item_save).setOnClickListener(
            CropSaveClickListener(
                this
            )
        )

        UiEventLogger.logUiEvent("scr_crop_image", "show")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The native Pix is freed with the activity; it is null if layout never completed.
        scaledPix?.recycle()
    }
}

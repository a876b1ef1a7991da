/*
 * Drives a live camera scanner and a gallery-picture decoder, and both paths end in
 * barcodeResultCoroutine. On the camera path, onCreate sets a continuous callback that pauses the
 * preview at the first code and hands the code on in lifecycleScope. onResume and onPause start
 * and stop the preview, and starting is allowed only when cameraAllowed is true after the
 * permission answer. On the gallery path, onActivityResult takes the picked Uri, and decodePicture
 * loads it on the IO dispatcher, decodes it, and opens the result or shows a toast. The
 * companion's scaleBitmap and scaleDown shrink bitmaps by their long side.
 */
package com.dalrerio.scanner.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import app.core.commons.activities.BaseActivity
import app.scanner.tasks.FlashToggleListener
import app.scanner.tasks.LoadImageCoroutine
import app.scanner.tasks.OpenGalleryListener
import app.scanner.tasks.OpenQrGeneratorListener
import app.scanner.tasks.QrDecodeCoroutine
import app.scanner.tasks.ScaleBitmapCoroutine
import app.scanner.tasks.barcodeResultCoroutine
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.app.commons.extensions.UiUtils

/**
 * Scans codes with the camera without pause, or reads one from a picture of the gallery; a code
 * found opens the result screen. Also toggles the torch and opens the generator.
 */
class QRCodeScannerActivity : BaseActivity() {
    /**
     * onActivityResult handles a result only when its request code equals this value.
     */
    @JvmField var galleryRequestCode = 100201
    @JvmField var isFlashOn = false
    /**
     * Nullable and always used through ?., so if the layout has no scanner view, the scanner calls
     * are skipped.
     */
    @JvmField var barcodeView: DecoratedBarcodeView? = null

    // Set once the camera permission is granted; the preview runs only then.
    private var cameraAllowed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_scanner)

        barcodeView = findViewById(R.id.barcode_scanner)
        // The preview stops at the first code, so one scan opens one result screen; it starts
        // again when the user comes back.
        barcodeView?.decodeContinuous(BarcodeCallback { result ->
            barcodeView?.pause()
            // lifecycleScope cancels this work if the activity is destroyed before the result has
            // been handled.
            lifecycleScope.launch { barcodeResultCoroutine(this@QRCodeScannerActivity, result) }
        })

        // Each listener is given this activity; if a view is missing, its action is left unwired.
        findCachedView(R.id.imgv_flash_light)?.setOnClickListener(FlashToggleListener(this))
        findCachedView(R.id.imgv_select_gallery)?.setOnClickListener(OpenGalleryListener(this))
        findCachedView(R.id.imgv_generate_qr)?.setOnClickListener(OpenQrGeneratorListener(this))

        // The answer comes before onResume, which starts the preview.
        requestPermission(3) { granted ->
            cameraAllowed = granted
            if (!granted) {
                UiUtils.showToast(this, R.string.no_camera_permissions)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (cameraAllowed) {
            barcodeView?.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses on every pause, whether or not the preview was started, so the preview never
        // keeps running while the screen is in the background.
        barcodeView?.pause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick, a result with no Uri, or another request code is ignored; the decode
        // runs in lifecycleScope, so it ends together with the activity.
        if (requestCode == galleryRequestCode && resultCode == Activity.RESULT_OK && uri != null) {
            lifecycleScope.launch { decodePicture(uri) }
        }
    }

    /** Loads the picked picture (at most 2048 px), looks for a code in it and opens its result. */
    private suspend fun decodePicture(uri: Uri) {
        val progress = findViewById<ProgressBar>(R.id.progress)
        // The spinner is shown before loading and hidden in finally, so every exit below hides it
        // again, including the early returns and exceptions.
        UiUtils.show(progress)
        try {
            val bitmap = loadImage(uri)
            // If the picture cannot be read, a generic error toast is shown and no decode is
            // attempted.
            if (bitmap == null) {
                UiUtils.showToast(this, R.string.unknown_error_occurred)
                return
            }
            val result = QrDecodeCoroutine(this, bitmap)
            // A null result means no code was found, which leads to the not-found toast rather
            // than to an error.
            if (result == null) {
                UiUtils.showToast(this, R.string.qr_code_not_found)
                return
            }
            // Unlike the camera path, the gallery path passes the bitmap along as well.
            barcodeResultCoroutine(this, result, bitmap)
        } catch (e: Exception) {
            // Any exception from loading, decoding or opening the result ends here as an error
            // message.
            UiUtils.showError(this, e)
        } finally {
            UiUtils.hide(progress)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun loadImage(uri: Uri): Bitmap? {
        // Loading runs on the IO dispatcher, so reading the picture does not block the main
        // thread; the caller then resumes on its own dispatcher with the bitmap or null.
        return withContext(
            Dispatchers.IO,
            LoadImageCoroutine(this, uri, null) as suspend CoroutineScope.() -> Bitmap?
        )
    }

    companion object {
        @JvmField var defaultRequestCode = 0

        /** The bitmap with its long side brought down to maxDim, keeping the aspect ratio. */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun scaleBitmap(activity: QRCodeScannerActivity, bitmap: Bitmap, maxDim: Int): Bitmap {
            // Example: a 4000 x 3000 bitmap with maxDim 2048 has longSide 4000 and ratio 0.512,
            // and it becomes 2048 x 1536.
            val longSide = Math.max(bitmap.width, bitmap.height)
            if (longSide <= maxDim) {
                // The bitmap is already small enough, so the same instance is returned and nothing
                // is scaled.
                return bitmap
            }
            val ratio = maxDim.toFloat() / longSide
            // The floor of 1 stops a very thin side from truncating to 0: 10000 x 1 at maxDim 2048
            // gives 2048 x 1, not 2048 x 0.
            val width = Math.max(1, (bitmap.width * ratio).toInt())
            val height = Math.max(1, (bitmap.height * ratio).toInt())
            // Passing true as the filter flag gives filtered, smoother scaling.
            return Bitmap.createScaledBitmap(bitmap, width, height, true)
        }

        /** The bitmap with its long side made size, off the main thread; null stays null. */
        @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
        @JvmStatic
        suspend fun scaleDown(activity: QRCodeScannerActivity, bitmap: Bitmap?, size: Int): Bitmap? {
            if (bitmap == null) {
                // A null bitmap returns here, before any switch of dispatcher.
                return null
            }
            // The scaling runs on the Default dispatcher, which is meant for CPU-bound work.
            return withContext(
                Dispatchers.Default,
                ScaleBitmapCoroutine(bitmap, size, null) as suspend CoroutineScope.() -> Bitmap
            )
        }
    }
}

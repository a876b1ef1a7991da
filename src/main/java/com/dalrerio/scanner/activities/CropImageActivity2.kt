/*
 * Lets the user crop an image, apply one of several image filters and hand the result on. The
 * image comes from a share or view intent, a URI extra or a content picker, and is decoded off the
 * main thread into the crop view. The crop view is the single source for every filter: each filter
 * action crops it again and shows the result in a separate filter view, which replaces the crop
 * view on the same screen. `filterCurrentBitmap` repeats the same filter mapping, keyed by a
 * stored preference. A native binding used for one filter is shared between background work and
 * `onDestroy` under a lock.
 */
package com.dalrerio.scanner.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import com.dalrerio.crop.SmartCropper
import com.dalrerio.crop.view.CropImageView
import com.dalrerio.scanner.App
import com.dalrerio.scanner.widget.EditorFilterItemView
import com.googlecode.leptonica.android.Pix
import com.googlecode.leptonica.android.ReadFile
import com.googlecode.leptonica.android.WriteFile
import com.googlecode.tesseract.android.NativeBinding
import com.smart.ocr.text.scanner.R

import app.core.commons.activities.BaseActivity
import lib.app.commons.extensions.UiUtils
import lib.app.commons.extensions.hide
import lib.app.commons.extensions.show
import lib.app.commons.extensions.showError
import lib.app.commons.extensions.showToast

import app.image.tools.ImageFilter
import app.image.tools.UiEventLogger
import app.core.scanner.helpers.blendChannel
import app.core.scanner.helpers.createInvertedBitmap
import app.core.scanner.helpers.toGrayscale

import app.scanner.tasks.AutoBrightFilterClickListener
import app.scanner.tasks.AutoCropClickListener
import app.scanner.tasks.BlackWhiteClickListener
import app.scanner.tasks.BlackWhiteFilterClickListener
import app.scanner.tasks.FilteredImageSaveClickListener
import app.scanner.tasks.OriginalFilterClickListener
import app.scanner.tasks.ShowFilterPanelClickListener
import app.scanner.tasks.FilterScrollLayoutListener
import app.scanner.tasks.FullImageCropClickListener
import app.scanner.tasks.GrayFilterClickListener
import app.scanner.tasks.InvertFilterClickListener
import app.scanner.tasks.RotateLeftClickListener
import app.scanner.tasks.RotateRightClickListener
import app.scanner.tasks.SketchFilterClickListener

import java.nio.IntBuffer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CropImageActivity2: BaseActivity() {
    companion object {
        /**
         * Needs an Activity because the screen is started for a result with the caller's
         * `requestCode`. The three extras are the ones `onCreate` reads back. `isForResult` only
         * decides whether the screen calls `setResult(RESULT_CANCELED)` on its cancel and failure
         * paths.
         */
        fun start(context: Activity, uri: Uri?, requestCode: Int, isForResult: Boolean = true, isForLargerImage: Boolean = false) {
            val intent = Intent(context, CropImageActivity2::class.java)
            intent.putExtra("crop_image_uri", uri)
            intent.putExtra("is_for_result", isForResult)
            intent.putExtra("is_for_larger_image", isForLargerImage)

            context.startActivityForResult(
                intent,
                requestCode
            )
        }

        /**
         * Rebuilds the filtered bitmap for the filter stored under "image_filter_type", defaulting
         * to `BLACK_WHITE`. Each branch crops the crop view afresh and applies the same transform
         * that `selectFilterItem` applies for that filter, so the two mappings must be changed
         * together. An unknown stored name falls through to the plain crop, which matches
         * `ORIGINAL`.
         */
        suspend fun filterCurrentBitmap(activity: CropImageActivity2): Bitmap {
            val value: String = UiUtils.getPreferenceStore(activity).prefs.getString("image_filter_type", ImageFilter.BLACK_WHITE.name)!!
            return if (value == ImageFilter.ORIGINAL.name) {
                activity.findViewById<CropImageView>(R.id.cropImageView).crop()
            } else if (value == ImageFilter.BLACK_WHITE.name) {
                SmartCropper.adjustForSketch(
                    activity.findViewById<CropImageView>(R.id.cropImageView).crop()
                )
            } else if (value == ImageFilter.SKETCH.name) {
                activity.createSketchBlend(false, activity.findViewById<CropImageView>(R.id.cropImageView).crop())
            } else if (value == ImageFilter.AUTO_BRIGHT.name) {
                SmartCropper.adjustColorLevel(
                    activity.findViewById<CropImageView>(R.id.cropImageView).crop()
                )
            } else if (value == ImageFilter.GRAY.name) {
                toGrayscale(
                    activity.findViewById<CropImageView>(R.id.cropImageView).crop()
                )
            } else if (value == ImageFilter.INVERT.name) {
                createInvertedBitmap(
                    activity.findViewById<CropImageView>(R.id.cropImageView).crop()
                )
            } else if (value == ImageFilter.BLACK_WHITE2.name) {
                activity.binarizeBitmap(activity.findViewById<CropImageView>(R.id.cropImageView).crop())
            } else {
                activity.findViewById<CropImageView>(R.id.cropImageView).crop()
            }
        }
    }

    /**
     * Holds the filter thumbnails in the order `onCreate` adds them. `selectFilterItem` walks it
     * so that exactly the clicked one ends up checked.
     */
    lateinit var filterList: MutableList<EditorFilterItemView>
    /**
     * Both flags come from the launching intent in `onCreate`. When an image is shared in without
     * them, they keep these false defaults.
     */
    var isForResult = false
    var isForLargerImage = false

    /**
     * Native handle used only by `binarizeBitmap`. All access goes through `synchronized(binding)`
     * so that `onDestroy` cannot release it while a conversion is running.
     */
    val binding: NativeBinding = NativeBinding()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100201 is the request code used by `pickImageFromGallery`, so only a successful pick is
        // handled here. A cancelled pick, or a result for any other request code, closes the
        // screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 100201) {
            if (data != null && data.data != null) {
                // Loading is asynchronous, and `loadImageFromUri` itself closes the screen if
                // decoding fails.
                loadImageFromUri(data.data!!)
            } else {
                showToast(
                    R.string.unknown_error_occurred
                )
                if (isForResult) {
                    setResult(Activity.RESULT_CANCELED)
                }
                finish()
            }
        } else {
            if (isForResult) {
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        }
    }

    override fun onBackPressed() {
        // Back first leaves the filter view for the crop view. Only from the crop view does it
        // close the screen.
        if (findViewById<RelativeLayout>(R.id.filterLayout).visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.cropLayout).show()
            findViewById<RelativeLayout>(R.id.filterLayout).hide()
        } else {
            // The cancel result is set before `super.onBackPressed()` finishes the activity, so
            // the caller sees it.
            if (isForResult) setResult(Activity.RESULT_CANCELED)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_crop_image2)

        filterList = mutableListOf()

        // Each thumbnail gets its label and a listener object. The listeners receive this
        // activity, and are expected to route the click into `selectFilterItem`.
        findViewById<EditorFilterItemView>(R.id.efiv_original).setThumbnailTitle("Original")
        findViewById<EditorFilterItemView>(R.id.efiv_original).setOnClickListener(OriginalFilterClickListener(this))
        findViewById<EditorFilterItemView>(R.id.efiv_black_white).setThumbnailTitle("Black & White")
        findViewById<EditorFilterItemView>(R.id.efiv_black_white).setOnClickListener(BlackWhiteClickListener(this))
        findViewById<EditorFilterItemView>(R.id.efiv_sketch).setThumbnailTitle("Sketch")
        findViewById<EditorFilterItemView>(R.id.efiv_sketch).setOnClickListener(SketchFilterClickListener(this))
        findViewById<EditorFilterItemView>(R.id.efiv_auto_bright).setThumbnailTitle("Magic Color")
        findViewById<EditorFilterItemView>(R.id.efiv_auto_bright).setOnClickListener(AutoBrightFilterClickListener(this))
        findViewById<EditorFilterItemView>(R.id.efiv_gray).setThumbnailTitle("Gray")
        findViewById<EditorFilterItemView>(R.id.efiv_gray).setOnClickListener(GrayFilterClickListener(this))
        findViewById<EditorFilterItemView>(R.id.efiv_invert).setThumbnailTitle("Invert")
        findViewById<EditorFilterItemView>(R.id.efiv_invert).setOnClickListener(InvertFilterClickListener(this))
        findViewById<EditorFilterItemView>(R.id.efiv_black_white2).setThumbnailTitle("Black & White2")
        findViewById<EditorFilterItemView>(R.id.efiv_black_white2).setOnClickListener(BlackWhiteFilterClickListener(this))

        // The order here is the order `selectFilterItem` scans. Every filter thumbnail must be
        // added, or it would never be unchecked when another is picked.
        filterList.add(findViewById(R.id.efiv_original))
        filterList.add(findViewById(R.id.efiv_black_white))
        filterList.add(findViewById(R.id.efiv_sketch))
        filterList.add(findViewById(R.id.efiv_auto_bright))
        filterList.add(findViewById(R.id.efiv_gray))
        filterList.add(findViewById(R.id.efiv_invert))
        filterList.add(findViewById(R.id.efiv_black_white2))

        // These must be read before any image is resolved. `loadImageFromUri` reads
        // `isForLargerImage` inside its coroutine, and every failure path checks `isForResult`.
        isForResult = intent.getBooleanExtra("is_for_result", false)
        isForLargerImage = intent.getBooleanExtra("is_for_larger_image", false)

        // take a shared, viewed or passed-in image; otherwise let the user pick one
        run resolveImage@{
            // The order of precedence is: a shared image, then a viewed or edited image, then the
            // "crop_image_uri" extra, then the picker. A SEND of a non-image type falls through to
            // the later checks, not to the picker directly.
            if (Intent.ACTION_SEND == intent.action && intent.type != null) {
                if (intent.type!!.startsWith("image/")) {
                    val imageUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                    if (imageUri != null) {
                        loadImageFromUri(imageUri)
                    } else {
                        pickImageFromGallery()
                    }
                    return@resolveImage
                }
            }
            if ((Intent.ACTION_VIEW == intent.action || Intent.ACTION_EDIT == intent.action)
                && intent.type != null
            ) {
                // A VIEW or EDIT intent without data, or with a non-image type, also falls through
                // to the extra and then the picker.
                if (intent.type!!.startsWith("image/") && intent.data != null) {
                    loadImageFromUri(intent.data!!)
                    return@resolveImage
                }
            }
            if (intent.getParcelableExtra<Parcelable>("crop_image_uri") != null) {
                // The extra is read as a `Parcelable` and cast, so it must have been stored as a
                // `Uri`, as `start` does.
                loadImageFromUri(intent.getParcelableExtra<Parcelable>("crop_image_uri")!! as Uri)
            } else {
                pickImageFromGallery()
            }
        }

        // The crop toolbar buttons. `item_save` opens the filter panel, and `item_save2` saves
        // from it; the listener classes carry the actual behaviour.
        findViewById<ImageButton>(R.id.item_zoom_in).setOnClickListener(FullImageCropClickListener(this))
        findViewById<ImageButton>(R.id.item_rotate_left).setOnClickListener(RotateLeftClickListener(this))
        findViewById<ImageButton>(R.id.item_rotate_right).setOnClickListener(RotateRightClickListener(this))
        findViewById<ImageButton>(R.id.item_image_preview).setOnClickListener(AutoCropClickListener(this))
        findViewById<ImageButton>(R.id.item_save).setOnClickListener(ShowFilterPanelClickListener(this))
        findViewById<ImageButton>(R.id.item_save2).setOnClickListener(FilteredImageSaveClickListener(this))
        UiEventLogger.logUiEvent("scr_crop_image", "show")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the native binding once a running binarizeBitmap is done with it; binarizeBitmap
        // leaves it alone once the activity is destroyed.
        synchronized(binding) { binding.destroy() }
    }

    /**
     * Produces a pencil-sketch look. The source is grayed (unless `preserveColor`), inverted and
     * blurred, and the gray and blurred inverted pixels are then merged per channel with
     * `blendChannel`. If any RenderScript step throws, the exception is only printed. `data` is
     * then still the unblurred inverted copy, and the blend runs on that.
     */
    fun createSketchBlend(preserveColor: Boolean, source: Bitmap): Bitmap {
        val grayScale = if (preserveColor) source else toGrayscale(source)
        val invertedSrc = createInvertedBitmap(grayScale)
        val context = App.context
        val data =
            invertedSrc.copy(Bitmap.Config.ARGB_8888, true)
        try {
            val rsContext = RenderScript.create(context)

            val inAlloc = Allocation.createFromBitmap(
                rsContext,
                data,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
            )
            val outAlloc = Allocation.createTyped(rsContext, inAlloc.type)
            ScriptIntrinsicBlur.create(
                rsContext,
                Element.U8_4(rsContext)
            ).apply {
                // RenderScript's intrinsic blur accepts radii up to 25, so 24 is close to the
                // strongest blur it allows.
                setRadius(24f)
                setInput(inAlloc)
                forEach(outAlloc)
                destroy()
            }
            // The blurred pixels are copied back into `data` before the allocations and the
            // context are destroyed. Once destroyed, they could no longer be read.
            outAlloc.copyTo(data)
            inAlloc.destroy()
            outAlloc.destroy()
            rsContext.destroy()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val tmpData = data.copy(Bitmap.Config.ARGB_8888, true)
        val tmpGrayScale = grayScale.copy(Bitmap.Config.ARGB_8888, false)
        // The buffers are sized from `tmpData`, and the loop runs until `outBuf` is full.
        // `grayBuf` must therefore hold at least as many pixels, which means the gray and inverted
        // bitmaps must have the same dimensions.
        val dataBuf: IntBuffer = IntBuffer.allocate(tmpData.width * tmpData.height)
        tmpData.copyPixelsToBuffer(dataBuf)
        // `copyPixelsToBuffer` leaves the position at the end, so each buffer is rewound before it
        // is read with `get()`.
        dataBuf.rewind()
        val grayBuf: IntBuffer = IntBuffer.allocate(tmpGrayScale.width * tmpGrayScale.height)
        tmpGrayScale.copyPixelsToBuffer(grayBuf)
        grayBuf.rewind()
        val outBuf: IntBuffer = IntBuffer.allocate(tmpData.width * tmpData.height)
        outBuf.rewind()
        while (outBuf.position() < outBuf.limit()) {
            val grayPixel = grayBuf.get()
            val blurPixel = dataBuf.get()
            val blurR: Int = Color.red(blurPixel)
            val blurG: Int = Color.green(blurPixel)
            val blurB: Int = Color.blue(blurPixel)
            val r: Int = Color.red(grayPixel)
            val g: Int = Color.green(grayPixel)
            val b: Int = Color.blue(grayPixel)
            // Alpha is forced to 255, so the sketch is always fully opaque whatever the source
            // alpha was.
            outBuf.put(
                Color.argb(
                    255, blendChannel(
                        r,
                        blurR
                    ), blendChannel(g, blurG), blendChannel(b, blurB)
                )
            )
        }
        // Rewound so `copyPixelsFromBuffer` reads from the first pixel. `tmpData` is overwritten
        // in place and returned, while the gray copy is recycled as no longer needed.
        outBuf.rewind()
        tmpData.copyPixelsFromBuffer(outBuf)
        tmpGrayScale.recycle()
        return tmpData
    }

    /**
     * Does two independent things for the clicked thumbnail `v`. First it checks only that item
     * and scrolls the strip so the item's left edge is at the strip's left edge. Then it starts a
     * coroutine that crops and filters on `Dispatchers.Default` and shows the result in
     * `filterImageView`, with the progress bar visible meanwhile.
     */
    fun selectFilterItem(v: View) {
        for (item in filterList) {
            item.setChecked(item.id == v.id)

            if (item.id == v.id) {
                // Before the first layout the scroll view has no measured size, and child offsets
                // would be meaningless. The scroll is then deferred to a global-layout listener
                // that gets the same view and target.
                if (findViewById<HorizontalScrollView>(R.id.filter_scroll).measuredWidth <= 0 || findViewById<HorizontalScrollView>(R.id.filter_scroll).measuredHeight <= 0) {
                    val scrollView = findViewById<HorizontalScrollView>(R.id.filter_scroll)
                    if(scrollView.viewTreeObserver != null) {
                        val vto = scrollView.viewTreeObserver
                        vto.addOnGlobalLayoutListener(FilterScrollLayoutListener(scrollView, this, v))
                    }
                } else {
                    val point = Point()
                    // Example: an item at left 40 inside a row at left 8 inside the scroll view
                    // gives x = 48, and `smoothScrollTo(48, 0)` brings that item to the left edge.
                    accumulateOffset(findViewById(R.id.filter_scroll), v.parent, v, point)
                    findViewById<HorizontalScrollView>(R.id.filter_scroll).smoothScrollTo(point.x, 0)
                }
            }
        }

        when (v.id) {
            // Each case pairs a thumbnail with the transform `filterCurrentBitmap` uses for the
            // matching `ImageFilter`: auto bright uses `adjustColorLevel`, black & white uses
            // `adjustForSketch`, black & white 2 uses `binarizeBitmap`, and so on. Because the
            // work is launched in `lifecycleScope`, it is cancelled when the activity is
            // destroyed.
            R.id.efiv_auto_bright -> {
                lifecycleScope.launch {
                    val progress = findViewById<ProgressBar>(R.id.progress)
                    progress.show()

                    // Only the crop and the filter run off the main thread. The result is set on
                    // the view back on the main thread after `withContext` returns.
                    val result = withContext(Dispatchers.Default) {
                        SmartCropper.adjustColorLevel(
                            findViewById<CropImageView>(R.id.cropImageView).crop()
                        )
                    }

                    findViewById<ImageView>(R.id.filterImageView).setImageBitmap(result)

                    progress.hide()
                }
            }
            R.id.efiv_black_white -> {
                lifecycleScope.launch {
                    val progress = findViewById<ProgressBar>(R.id.progress)
                    progress.show()

                    val result = withContext(Dispatchers.Default) {
                        SmartCropper.adjustForSketch(
                            findViewById<CropImageView>(R.id.cropImageView).crop()
                        )
                    }

                    findViewById<ImageView>(R.id.filterImageView).setImageBitmap(result)
                    progress.hide()
                }
            }
            R.id.efiv_sketch -> {
                lifecycleScope.launch {
                    val progress = findViewById<ProgressBar>(R.id.progress)
                    progress.show()

                    val result = withContext(Dispatchers.Default) {
                        val bitmapToFilter = findViewById<CropImageView>(R.id.cropImageView).crop()
                        createSketchBlend(false, bitmapToFilter)
                    }

                    findViewById<ImageView>(R.id.filterImageView).setImageBitmap(result)
                    progress.hide()
                }
            }
            R.id.efiv_original -> {
                lifecycleScope.launch {
                    val progress = findViewById<ProgressBar>(R.id.progress)
                    progress.show()

                    val result = withContext(Dispatchers.Default) {
                        findViewById<CropImageView>(R.id.cropImageView).crop()
                    }

                    findViewById<ImageView>(R.id.filterImageView).setImageBitmap(result)
                    progress.hide()
                }
            }
            R.id.efiv_black_white2 -> {
                lifecycleScope.launch {
                    val progress = findViewById<ProgressBar>(R.id.progress)
                    progress.show()

                    val result = withContext(Dispatchers.Default) {
                        binarizeBitmap(findViewById<CropImageView>(R.id.cropImageView).crop())
                    }

                    findViewById<ImageView>(R.id.filterImageView).setImageBitmap(result)
                    progress.hide()
                }
            }
            R.id.efiv_gray -> {
                lifecycleScope.launch {
                    val progress = findViewById<ProgressBar>(R.id.progress)
                    progress.show()

                    val result = withContext(Dispatchers.Default) {
                        toGrayscale(findViewById<CropImageView>(R.id.cropImageView).crop())
                    }

                    findViewById<ImageView>(R.id.filterImageView).setImageBitmap(result)
                    progress.hide()
                }
            }
            R.id.efiv_invert -> {
                lifecycleScope.launch {
                    val progress = findViewById<ProgressBar>(R.id.progress)
                    progress.show()

                    val result = withContext(Dispatchers.Default) {
                        createInvertedBitmap(findViewById<CropImageView>(R.id.cropImageView).crop())
                    }

                    findViewById<ImageView>(R.id.filterImageView).setImageBitmap(result)
                    progress.hide()
                }
            }
        }
    }

    // load the image behind the uri off the main thread and hand it to the crop view
    fun loadImageFromUri(uri: Uri) {
        lifecycleScope.launch {
            val progress = findViewById<ProgressBar>(R.id.progress)
            progress.show()

            val result = withContext(Dispatchers.Default) {
                // The target box is 2208 px by default, or 2368 px when `isForLargerImage` is set.
                // It is shrunk below for very elongated images.
                var targetSize = (if (isForLargerImage) 320 else 160) + 2048

                try {
                    // Decode only Bitmap size to avoid OOM
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    contentResolver.openInputStream(uri).use { imageStream ->
                        BitmapFactory.decodeStream(imageStream, null, options)
                    }
                    // The ratio is height / width. For 1000×4000 (w×h) it is 4.0, above 3, giving
                    // 1024. For 1000×2500 it is 2.5, giving 1696 or 1856. For 3000×4000 it is
                    // about 1.33, so the default stays.
                    val scale = options.outHeight * 1.0f / options.outWidth

                    // if the origin image is more longer than general size
                    if (scale > 3.0f || scale < 1.0f / 3.0f) {
                        targetSize = 1024
                    } else if (scale > 2.0f || scale < 0.5f) {
                        targetSize = (if (isForLargerImage) 320 else 160) + 1536
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // If the stream cannot be opened or read, null is returned, and the screen
                    // cancels and closes below.
                    return@withContext null
                }

                // load bitmap from uri
                val loadBitmap = Glide.with(this@CropImageActivity2)
                    .asBitmap()
                    .load(uri)
                    .skipMemoryCache(true)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .apply(
                        RequestOptions.skipMemoryCacheOf(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    )
                    .into(targetSize, targetSize)
                var bitmap: Bitmap? = null
                try {
                    // A decode failure leaves `bitmap` null, which leads to the same
                    // cancel-and-close path as a failed bounds read.
                    bitmap = loadBitmap.get()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                bitmap
            }

            if (result != null) {
                // crop the loaded bitmap
                findViewById<CropImageView>(R.id.cropImageView).setImageToCrop(result)
            } else {
                // send empty result if requested
                if (isForResult)
                    setResult(Activity.RESULT_CANCELED)
                // close the screen if the received image can't be loaded
                finish()
            }

            // The progress bar is hidden on both paths, including after `finish()` has been
            // requested.
            progress.hide()
        }
    }

    /**
     * Converts the bitmap to a Leptonica `Pix`, runs the binding's page conversion on it, and
     * copies the processed `Pix` into a new ARGB_8888 bitmap sized from the native dimensions. If
     * no bitmap comes out of that, the method falls back to `SmartCropper.adjustForSketch`, the
     * same transform as the first black & white filter, so callers always get a bitmap.
     */
    fun binarizeBitmap(bmp: Bitmap): Bitmap {
        var bitmapNew: Bitmap? = null

        try {
            val sourcePix = ReadFile.readBitmap(bmp)
            // native handle of the processed page
            val processedPix = synchronized(binding) { if (isDestroyed) 0L else binding.convertBookPage2(sourcePix) }
            val dims = IntArray(4)
            // Only the first two entries of `dims`, width and height, are used to size the output
            // bitmap.
            val retval: IntArray? = if (Pix.nativeGetDimensions(processedPix, dims)) dims else null
            if (retval != null) {
                val scaledBitmap = Bitmap.createBitmap(retval[0], retval[1], Bitmap.Config.ARGB_8888)
                val result = WriteFile.nativeWriteBitmap(processedPix, scaledBitmap)
                if (result == true) {
                    bitmapNew = scaledBitmap
                } else {
                    // A failed native write recycles the empty bitmap, so only a fully written
                    // bitmap becomes `bitmapNew`.
                    scaledBitmap.recycle()
                }
            }

            // Both native images are released here on the normal path, after the pixels have been
            // copied into a Java bitmap.
            sourcePix.recycle()
            Pix.nativeDestroy(processedPix)

            Log.e("getBlackWhite2Bitmap:","bmp width:" + bmp.getWidth() + " bmp height:" + bmp.getHeight() + " result width:" + bitmapNew!!.getWidth() + " result height:" + bitmapNew!!.getHeight() + " result size:" + bitmapNew!!.getAllocationByteCount())

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        if (bitmapNew != null) {
            return bitmapNew!!
        } else {
            return SmartCropper.adjustForSketch(bmp)
        }
    }

    /**
     * Walks from `current` up through its ancestors, adding each view's `left` and `top`, until
     * the parent is `counterParent`. The result is the position of `current` in `counterParent`'s
     * content coordinates. `counterParent` must be an ancestor of `current`. Otherwise the walk
     * climbs until a parent is not a `ViewGroup`, and the cast throws.
     */
    fun accumulateOffset(
        counterParent: ViewGroup,
        currentParent: ViewParent,
        current: View,
        off: Point
    ) {
        val parent = currentParent as ViewGroup
        // The offsets are added before the stop check, so the last view added is the direct child
        // of `counterParent`.
        off.x += current.left
        off.y += current.top
        if (parent == counterParent) {
            return
        }
        val nextParent: ViewParent = parent.parent
        accumulateOffset(counterParent, nextParent, parent, off)
    }

    /**
     * The picked image comes back through `onActivityResult` with request code 100201. The read
     * and persistable permission flags ask for continued access to the returned URI.
     */
    fun pickImageFromGallery() {
        // let the user pick an image with a content picker
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        )
        intent.type = "image/*"
        try {
            startActivityForResult(intent, 100201)
        } catch (ex: ActivityNotFoundException) {
            showToast(
                R.string.no_app_found
            )
        } catch (ex: Exception) {
            showError(ex)
        }
    }
}

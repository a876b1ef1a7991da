/*
 * Shows a picked or shared image with the text from an edit field tiled over it as a watermark,
 * and redraws it on every edit. onCreate takes the image URI from saved state, a SEND or VIEW/EDIT
 * intent, or the picker result in onActivityResult. loadImage decodes the URI on the IO
 * dispatcher, then builds the watermark on the main thread from buildWatermarkText, which reads
 * the edit field and watermarkColor. The watermark text is saved in preferences in onDestroy and
 * restored in onCreate. The share, save and print menu items load the bitmap at imageUri with
 * Glide and hand it to separate target classes.
 */
package com.dalrerio.scanner.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.smart.ocr.text.scanner.R
import com.watermark.androidwm.WatermarkBuilder
import com.watermark.androidwm.bean.WatermarkText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.image.tools.AdManager
import lib.app.commons.helpers.PreferenceStore
import app.image.tools.UiEventLogger
import app.scanner.tasks.LoadWatermarkImageCoroutine
import app.scanner.tasks.WatermarkBitmapTarget
import app.scanner.tasks.WatermarkClickListener
import app.scanner.tasks.WatermarkImageTarget
import app.scanner.tasks.WatermarkPreviewTarget
import app.core.commons.activities.BaseActivity
import lib.app.commons.extensions.DeviceUtils
import lib.app.commons.extensions.UiUtils
import app.util.AppUtils

class AddWatermarkActivity : BaseActivity() {
    lateinit var mContext: Context
    lateinit var imageUri: Uri
    /**
     * Sent with the picker intent and checked again in onActivityResult, so a result for any other
     * request code is not taken as an image.
     */
    var pickImageRequestCode = 100201
    /**
     * Starts as Color.BLACK; buildWatermarkText picks its alpha and shadow settings by comparing
     * against this value.
     */
    @JvmField var watermarkColor = Color.BLACK
    /**
     * Stays -1 until onCreate reads the real status bar colour from DeviceUtils.
     */
    @JvmField var statusBarColor = -1

    override fun attachBaseContext(newBase: Context) {
        mContext = newBase
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_watermark)
        val root = findViewById<View>(R.id.root_watermark) as RelativeLayout
        DeviceUtils.setupEdgeToEdge(this, root)

        // Each branch below either sets imageUri and calls loadImage, or opens the picker, whose
        // result sets imageUri later in onActivityResult.
        val action = intent.action
        val type = intent.type

        // An image kept across a rotation comes back first. SEND delivers the image in
        // EXTRA_STREAM. A non-image type or a missing stream falls back to the picker.
        val savedUri = savedInstanceState?.getParcelable<Uri>("image_uri")
        if (savedUri != null) {
            imageUri = savedUri
            loadImage()
        } else if (Intent.ACTION_SEND == action && type != null) {
            if (type.startsWith("image/")) {
                val streamUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                if (streamUri != null) {
                    imageUri = streamUri
                    loadImage()
                } else {
                    openImagePicker()
                }
            } else {
                openImagePicker()
            }
        } else if (Intent.ACTION_VIEW == action || Intent.ACTION_EDIT == action) {
            if (type != null && type.startsWith("image/") && intent.data != null) {
                imageUri = intent.data!!
                loadImage()
            } else {
                openImagePicker()
            }
        } else {
            openImagePicker()
        }

        // Both colours are passed to UiUtils.applyColors for the colour image view, which opens
        // WatermarkClickListener when tapped.
        this.statusBarColor = DeviceUtils.getStatusBarColor(this)
        UiUtils.applyColors(
            findViewById<View>(R.id.imgv_color) as ImageView,
            this.watermarkColor,
            this.statusBarColor
        )

        (findViewById<View>(R.id.imgv_color) as ImageView).setOnClickListener(WatermarkClickListener(this))

        // An empty or missing saved value leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(
                UiUtils.getPreferenceStore(
                    this
                ).prefs.getString("last_watermark", "")
            )
        ) {
            (findViewById<View>(R.id.edit_watermark) as AppCompatEditText).setText(
                UiUtils.getPreferenceStore(
                    this
                ).prefs.getString("last_watermark", "")
            )
        }

        (findViewById<View>(R.id.edit_watermark) as AppCompatEditText).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Each change to the text re-runs loadImage, which decodes the image again and redraws
            // the watermark with the new text.
            override fun afterTextChanged(s: Editable?) {
                loadImage()
            }
        })
        UiEventLogger.logUiEvent("scr_add_watermark", "show")
        AdManager.getInstance().showAd(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // imageUri is still unset while the picker is open, and reading an unset lateinit would
        // throw, so nothing is saved then.
        if (::imageUri.isInitialized) outState.putParcelable("image_uri", imageUri)
    }

    fun openImagePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            type = "image/*"
        }
        try {
            startActivityForResult(intent, pickImageRequestCode)
        } catch (e: ActivityNotFoundException) {
            UiUtils.showToast(this, R.string.no_app_found)
        } catch (e: Exception) {
            UiUtils.showError(this, e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker, or a result for another request, closes the activity, since there is
        // no image to show.
        if (Activity.RESULT_OK != resultCode || pickImageRequestCode != requestCode) {
            finish()
            return
        }

        if (data != null && data.data != null) {
            imageUri = data.data!!
            loadImage()
        } else {
            UiUtils.showToast(this, R.string.unknown_error_occurred)
            finish()
        }
    }

    fun loadImage() {
        // Returns when no image has been chosen yet, for example if the text changes while the
        // picker is open.
        if (!::imageUri.isInitialized) return

        // lifecycleScope runs on the main thread, so the decode below resumes only after onCreate
        // has returned, by which time the saved watermark text is already in the field.
        lifecycleScope.launch {
            UiUtils.show(findViewById<View>(R.id.progress) as ProgressBar)

            // The URI is copied first, so a later reassignment of imageUri does not change which
            // image this launch decodes.
            val uri = imageUri
            val bitmap = withContext(Dispatchers.IO) {
                LoadWatermarkImageCoroutine.load(this@AddWatermarkActivity, uri)
            }

            // A failed decode closes the activity, and the progress bar is left as it is.
            if (bitmap == null) {
                finish()
                return@launch
            }

            val builder = WatermarkBuilder.create(this@AddWatermarkActivity, bitmap).apply {
            loadWatermarkText(buildWatermarkText())
                // Tile mode repeats the text across the whole image instead of drawing it once.
                setTileMode(true)
            }
            val result = builder.getWatermark()

            (findViewById<View>(R.id.imgv_watermark) as AppCompatImageView).setImageBitmap(result.getOutputImage())
            UiUtils.hide(findViewById<View>(R.id.progress) as ProgressBar)
        }
    }

    fun buildWatermarkText(): WatermarkText {
        val isBlackSelected = watermarkColor == Color.BLACK

        val editText = findViewById<View>(R.id.edit_watermark) as AppCompatEditText

        // The text is taken from the edit field at the moment this is called, so each render uses
        // the current contents.
        val textWatermark = WatermarkText(editText)
        textWatermark.setTextColor(watermarkColor)
        // Black gets alpha 200 and a nonzero shadow. Any other colour gets 240 and a zero shadow.
        textWatermark.setTextAlpha(if (isBlackSelected)200 else 240)
        // Each tiled copy of the text is turned by 35 degrees in the negative direction.
        textWatermark.getPosition().setRotation(-35.0)
        // For black the shadow uses a blur of 0.2 and offsets of 0.5 by 0.5; for other colours all
        // three values are zero.
        textWatermark.setTextShadow(if (isBlackSelected) 0.2f else 0.0f, if (isBlackSelected)0.5f else 0.0f, if (isBlackSelected)0.5f else 0.0f, -1)
        textWatermark.setTextSize(10.0)
        return textWatermark
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_large_image, menu)
        updateMenuItemColors(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Share, save and print all decode the image at imageUri, not the rendered view; each
        // returns true even when no image is set, so the item counts as handled.
        if (item.itemId == R.id.share) {
            if (::imageUri.isInitialized) {
                Glide.with(this)
                    .asBitmap()
                    .load(imageUri)
                    .into(
                        WatermarkPreviewTarget(this)
                    )
            }
            return true
        }
        if (item.itemId == R.id.save) {
            if (::imageUri.isInitialized) {
                Glide.with(this)
                    .asBitmap()
                    .load(imageUri)
                    .into(
                        WatermarkBitmapTarget(this)
                    )
            }
            return true
        }
        if (item.itemId == R.id.print) {
            if (::imageUri.isInitialized) {
                Glide.with(this)
                    .asBitmap()
                    .load(imageUri)
                    .into(
                        WatermarkImageTarget(this)
                    )
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saved under the same key onCreate reads, so the next launch starts with this text.
        AppUtils.putStringPref(
            UiUtils.getPreferenceStore(this).prefs,
            "last_watermark",
            (findViewById<View>(R.id.edit_watermark) as AppCompatEditText).text.toString()
        )
    }

    companion object {
    }
}

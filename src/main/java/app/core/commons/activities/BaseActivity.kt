/*
 * Base activity that applies the English-locale setting before the screen is created. It registers
 * on the default EventBus for its lifetime and rebuilds itself when a SettingsChangedEvent
 * arrives. It also offers a view cache, a single pending runtime-permission request whose callback
 * onRequestPermissionsResult clears, menu icon tinting and window colours, and PNG sharing.
 */
package app.core.commons.activities

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ocr.common.events.BaseEvent
import com.smart.ocr.text.scanner.R
import common.events.SettingsChangedEvent
import lib.app.commons.extensions.DeviceUtils
import lib.app.commons.extensions.UiUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * Base of the app's activities: event bus, view cache, runtime permissions, menu and window colours.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Holds only views that were found. A missing id is looked up again on every call.
     */
    private val viewCache = HashMap<Int, View>()
    /**
     * Only one request can be pending. A second requestPermission before the result replaces the
     * first callback, which is then never called.
     */
    private var permissionCallback: ((Boolean) -> Unit)? = null

    /** While "use_english" is on the screen's locale, and the default one, is English; else the device's. */
    override fun attachBaseContext(newBase: Context) {
        // The configuration is copied so the base context's own configuration is left unchanged.
        val configuration = Configuration(newBase.resources.configuration)
        if (UiUtils.getPreferenceStore(newBase).getUseEnglish()) {
            configuration.setLocale(Locale.ENGLISH)
        }
        // Setting the process default locale as well makes locale-dependent formatting follow the
        // same choice.
        Locale.setDefault(configuration.locales[0])
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is paired with unregister in onDestroy. A recreated activity is a new instance and
        // registers again.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** A changed setting rebuilds the screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: BaseEvent) {
        if (event is SettingsChangedEvent) {
            recreate()
        }
    }

    /** findViewById, remembering the views found. */
    open fun findCachedView(id: Int): View? {
        // The cache lives as long as this instance. After recreate the new instance starts with an
        // empty cache.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * Asks for permission 1 (read storage), 2 (write storage) or 3 (camera). The callback gets the
     * result; at once when the permission is already granted (write storage always from API 29).
     */
    fun requestPermission(permissionId: Int, callback: (Boolean) -> Unit) {
        // Any id other than 1 or 2 asks for the camera.
        val permission = when (permissionId) {
            1 -> Manifest.permission.READ_EXTERNAL_STORAGE
            2 -> Manifest.permission.WRITE_EXTERNAL_STORAGE
            else -> Manifest.permission.CAMERA
        }
        // On API 29 and later a write-storage request succeeds without asking.
        if (permissionId == 2 && Build.VERSION.SDK_INT >= 29 ||
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        ) {
            callback(true)
        } else {
            permissionCallback = callback
            ActivityCompat.requestPermissions(this, arrayOf(permission), PERMISSION_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            val callback = permissionCallback
            // The callback is cleared before it runs, so a repeated result cannot call it twice.
            permissionCallback = null
            // grantResults is empty when the request was interrupted, and that counts as refused.
            callback?.invoke(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
    }

    /**
     * Tints the menu icons (and the up arrow) white on a dark baseColor, black on a light one. A
     * contextual menu keeps its own close button.
     */
    fun updateMenuItemColors(
        menu: Menu?,
        useCrossAsBack: Boolean = false,
        baseColor: Int = DeviceUtils.getPrimaryColor(this),
        updateHomeAsUpColor: Boolean = true,
        isContextualMenu: Boolean = false,
        forceWhiteIcons: Boolean = false
    ) {
        if (menu == null) {
            return
        }
        // A brightness below 180 counts as dark. For example, black as baseColor gives white
        // icons.
        val color = if (forceWhiteIcons || UiUtils.getColorBrightness(baseColor) < 180) Color.WHITE else Color.BLACK
        for (i in 0 until menu.size()) {
            menu.getItem(i).icon?.let { UiUtils.tintDrawable(it, color) }
        }
        // A contextual menu supplies its own close button, so the up arrow is left alone.
        if (updateHomeAsUpColor && !isContextualMenu) {
            val arrow = if (useCrossAsBack) R.drawable.abc_ic_clear_material else R.drawable.abc_ic_ab_back_material
            AppCompatResources.getDrawable(this, arrow)?.let {
                supportActionBar?.setHomeAsUpIndicator(UiUtils.tintDrawable(it, color))
            }
        }
    }

    fun updateNavigationBarColor(color: Int) {
        window.navigationBarColor = color
    }

    /** 0 restores the theme's window background. */
    fun setWindowBackground(color: Int) {
        if (color == 0) {
            // The TypedArray must be recycled after use. The drawable is read from it first.
            val attributes = theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground))
            window.setBackgroundDrawable(attributes.getDrawable(0))
            attributes.recycle()
        } else {
            window.setBackgroundDrawable(ColorDrawable(color))
        }
    }

    /** Shares the bitmap as a PNG; may be called off the main thread. */
    open fun onBitmapReady(bitmap: Bitmap) {
        try {
            val dir = File(cacheDir, "share_images")
            dir.mkdirs()
            // The same file name is used every time, so each share overwrites the previous image.
            val file = File(dir, "share_image.png")
            // The quality argument is ignored for PNG, which is lossless. use closes the stream
            // even if compress throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val uri = UiUtils.getFileUri(this, file.absolutePath, packageName)
            if (uri == null) {
                UiUtils.showToast(this, R.string.unknown_error_occurred)
                return
            }
            // The outer try covers only writing the file and getting its URI. The block posted to
            // the main thread runs later and catches only ActivityNotFoundException itself.
            runOnUiThread {
                val intent = Intent(Intent.ACTION_SEND)
                    .setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.share_via)))
                } catch (e: ActivityNotFoundException) {
                    UiUtils.showToast(this, R.string.no_app_found)
                }
            }
        } catch (e: Exception) {
            UiUtils.showError(this, e)
        }
    }

    companion object {
        private const val PERMISSION_REQUEST_CODE = 100

        /** The Java form of updateMenuItemColors: mask bit k gives the k-th parameter after activity its default. */
        @JvmStatic
        fun updateMenuItemColors(
            activity: BaseActivity,
            menu: Menu?,
            useCrossAsBack: Boolean,
            baseColor: Int,
            updateHomeAsUpColor: Boolean,
            isContextualMenu: Boolean,
            forceWhiteIcons: Boolean,
            mask: Int,
            marker: Any?
        ) {
            // For example, mask 4 replaces baseColor with the primary colour and passes every
            // other argument as given.
            activity.updateMenuItemColors(
                menu,
                if ((mask and 2) != 0) false else useCrossAsBack,
                if ((mask and 4) != 0) DeviceUtils.getPrimaryColor(activity) else baseColor,
                if ((mask and 8) != 0) true else updateHomeAsUpColor,
                if ((mask and 16) != 0) false else isContextualMenu,
                if ((mask and 32) != 0) false else forceWhiteIcons
            )
        }
    }
}

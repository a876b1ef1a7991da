/*
 * Gathers stateless helpers for views, toasts, sharing, dialogs, window flags and colours, called
 * from Java as statics through @JvmStatic. Every toast ends in the String overload, which hops to
 * the main looper, so the resource-id, error and chooser paths can all report from any thread.
 * Sharing builds a content Uri with getFileUri and passes the intent to startChooser, which turns
 * a missing target app into a toast. The one piece of shared state is the cached preference store
 * behind getPreferenceStore, guarded by the object's lock. The overloads with a trailing Int mask
 * stand in for Kotlin default arguments for Java callers.
 */
package lib.app.commons.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import app.image.tools.AppPreferences
import com.smart.ocr.text.scanner.R
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * View, toast, share and theme helpers. Java calls them as statics. A Java form with a trailing
 * mask gives each masked parameter its default: bit k (value 2^k) stands for the k-th parameter
 * after the first (the Context or Activity).
 */
object UiUtils {
    /**
     * Read and written only inside getPreferenceStore, under its lock.
     */
    private var preferenceStore: AppPreferences? = null

    /** ROM name → a system property only that ROM sets. */
    private val romProperties = mapOf(
        "MIUI" to "ro.miui.ui.version.name",
        "EMUI" to "ro.build.version.emui",
        "OPPO" to "ro.build.version.opporom",
        "VIVO" to "ro.vivo.os.version",
        "SMARTISAN" to "ro.smartisan.version"
    )

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun setVisibleIf(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun showToast(context: Context, resId: Int, length: Int = Toast.LENGTH_SHORT) {
        showToast(context, context.getString(resId), length)
    }

    @JvmStatic
    fun showToast(context: Context, resId: Int, length: Int, mask: Int) {
        // Mask value 2 restores the short default for length; other bits are ignored, so mask 1
        // passes length through unchanged.
        showToast(context, resId, if ((mask and 2) != 0) Toast.LENGTH_SHORT else length)
    }

    /** Shows the toast on the main thread, also when called from another thread. */
    @JvmStatic
    fun showToast(context: Context, message: String, length: Int = Toast.LENGTH_SHORT) {
        // On the main thread the toast shows at once; on any other thread a Handler on the main
        // looper posts it, because a toast needs a Looper on the thread that creates it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, length).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, length).show() }
        }
    }

    @JvmStatic
    fun showError(context: Context, e: Exception, length: Int = Toast.LENGTH_LONG) {
        // An exception without a message falls back to the generic error string.
        showToast(context, e.message ?: context.getString(R.string.unknown_error_occurred), length)
    }

    @JvmStatic
    fun showError(context: Context, e: Exception, length: Int, mask: Int) {
        // Mask value 2 restores the long default for length.
        showError(context, e, if ((mask and 2) != 0) Toast.LENGTH_LONG else length)
    }

    /** A content Uri of the app's FileProvider ("<applicationId>.provider"), null on failure. */
    @JvmStatic
    fun getFileUri(context: Context, path: String, applicationId: String): Uri? {
        return try {
            // getUriForFile throws when the authority has no provider or the path lies outside the
            // provider's configured roots, and the catch turns any such failure into null.
            FileProvider.getUriForFile(context, "$applicationId.provider", File(path))
        } catch (e: Exception) {
            null
        }
    }

    /** Adds the files to the media store; the callback runs once all are scanned, off the main thread. */
    @JvmStatic
    fun scanFiles(context: Context, paths: List<String>, callback: (() -> Unit)? = null) {
        // With nothing to scan the scanner would never call back, so the callback runs at once on
        // the caller's thread.
        if (paths.isEmpty()) {
            callback?.invoke()
            return
        }
        // The scanner reports each path separately, so the atomic counter lets only the last
        // report fire the callback: three paths count down 2, 1, 0, and only the report that
        // reaches 0 invokes it.
        val left = AtomicInteger(paths.size)
        // The application context keeps the scan from holding on to a short-lived caller.
        MediaScannerConnection.scanFile(context.applicationContext, paths.toTypedArray(), null) { _, _ ->
            if (left.decrementAndGet() == 0) {
                callback?.invoke()
            }
        }
    }

    @JvmStatic
    fun shareFile(activity: Activity, path: String, applicationId: String) {
        val uri = getFileUri(activity, path, applicationId)
        // Without a Uri the file can't go through the provider, so an error toast takes the place
        // of the chooser.
        if (uri == null) {
            showToast(activity, R.string.unknown_error_occurred)
            return
        }
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(path).extension.lowercase()) ?: "*/*"
        // The read grant lets the chosen app open the content Uri even though the file is not its
        // own.
        val intent = Intent(Intent.ACTION_SEND)
            .setType(type)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startChooser(activity, intent)
    }

    @JvmStatic
    fun shareText(activity: Activity, text: String) {
        startChooser(activity, Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text))
    }

    private fun startChooser(activity: Activity, intent: Intent) {
        try {
            // The chooser is titled with share_via; ActivityNotFoundException, thrown when nothing
            // can take the intent, becomes a toast instead of a crash.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)))
        } catch (e: ActivityNotFoundException) {
            showToast(activity, R.string.no_app_found)
        }
    }

    @JvmStatic
    fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is labelled with the app name, and the toast confirms the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text))
        showToast(context, R.string.value_copied_to_clipboard)
    }

    @JvmStatic
    fun applyColorFilter(imageView: ImageView, color: Int) {
        // SRC_IN keeps the image's alpha and replaces its colour, so transparent parts stay
        // transparent.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /** A round colour swatch: filled with fillColor, its outline set off from backgroundColor. */
    @JvmStatic
    fun applyColors(imageView: ImageView, fillColor: Int, backgroundColor: Int) {
        val swatch = GradientDrawable()
        swatch.shape = GradientDrawable.OVAL
        swatch.setColor(fillColor)
        // A 2 dp stroke converted to pixels and truncated: at density 2.625 this is 5.25, so 5 px.
        val strokeWidth = (2 * imageView.resources.displayMetrics.density).toInt()
        // The outline is set against backgroundColor, not fillColor: white when its brightness is
        // under 180, black otherwise, so the swatch stands out from the surface behind it.
        swatch.setStroke(strokeWidth, if (getColorBrightness(backgroundColor) < 180) Color.WHITE else Color.BLACK)
        imageView.setImageDrawable(swatch)
    }

    @JvmStatic
    fun tintDrawable(drawable: Drawable, color: Int): Drawable {
        // mutate() gives this drawable its own state, so the filter doesn't spread to other
        // drawables loaded from the same resource.
        val tinted = drawable.mutate()
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        return tinted
    }

    /** Perceived brightness, 0 (black) to 255 (white). */
    @JvmStatic
    fun getColorBrightness(color: Int): Int {
        // The weights sum to 1000, so the result stays within 0..255 and alpha is ignored; pure
        // red 0xFFFF0000 gives 255*299/1000 = 76, under the 180 threshold this file uses for dark
        // colours.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, the decor view supplies the window token, so the keyboard still
        // closes.
        val view = activity.currentFocus ?: activity.window.decorView
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Tints the icon and label of a bottom tab: the indicator colour when active, else the icon colour. */
    @JvmStatic
    fun updateTabTint(activity: Activity, tabView: View?, isActive: Boolean) {
        // A null tab is skipped, and a tab that lacks the icon or the label still tints the part
        // it has.
        if (tabView == null) {
            return
        }
        val color = if (isActive) DeviceUtils.getIndicatorColor(activity) else DeviceUtils.getIconColor(activity)
        tabView.findViewById<ImageView>(R.id.tab_item_icon)?.let { applyColorFilter(it, color) }
        tabView.findViewById<TextView>(R.id.tab_item_label)?.setTextColor(color)
    }

    @JvmStatic
    fun addPageChangeListener(pager: ViewPager, onPageSelected: (Int) -> Unit) {
        pager.addOnPageChangeListener(PageSelectedListener(onPageSelected))
    }

    /**
     * Extending the simple listener forwards page selection only; the scroll and state callbacks
     * keep their empty bodies.
     */
    private class PageSelectedListener(val callback: (Int) -> Unit) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            callback(position)
        }
    }

    /** The one app-wide preference store. */
    @JvmStatic
    @Synchronized
    fun getPreferenceStore(context: Context): AppPreferences {
        val store = preferenceStore
        // The cached store is reused only when it was built for this same application context; a
        // different one, as a new Application gives, replaces it. @Synchronized keeps two threads
        // from building two stores at once.
        if (store != null && store.context === context.applicationContext) {
            return store
        }
        return AppPreferences(context.applicationContext).also { preferenceStore = it }
    }

    @JvmStatic
    fun updateActionBarTitle(activity: Activity, title: String, color: Int = getTitleColor(activity)) {
        // The default colour is worked out at each call from the current primary colour.
        val text = SpannableString(title)
        // The span covers the whole title. The title is set only on an AppCompatActivity that has
        // a support action bar; otherwise nothing happens.
        text.setSpan(ForegroundColorSpan(color), 0, title.length, 0)
        (activity as? AppCompatActivity)?.supportActionBar?.title = text
    }

    @JvmStatic
    fun updateActionBarTitle(activity: Activity, title: String, color: Int, mask: Int) {
        // Mask value 2 recomputes the title colour in place of color.
        updateActionBarTitle(activity, title, if ((mask and 2) != 0) getTitleColor(activity) else color)
    }

    /** White on a dark primary colour, black on a light one. */
    private fun getTitleColor(activity: Activity): Int {
        // Uses the same brightness threshold of 180 as applyColors.
        return if (getColorBrightness(DeviceUtils.getPrimaryColor(activity)) < 180) Color.WHITE else Color.BLACK
    }

    /** Gives the dialog the view and a title (when titleId or titleText is set), then shows it. */
    @JvmStatic
    fun setupDialog(
        activity: Activity,
        view: View,
        dialog: AlertDialog,
        titleId: Int = 0,
        titleText: String = "",
        cancelOnTouchOutside: Boolean = true,
        callback: (() -> Unit)? = null
    ) {
        // A custom title is inflated only when one is given, and titleText wins over titleId when
        // both are set.
        if (titleId != 0 || titleText.isNotEmpty()) {
            val title = activity.layoutInflater.inflate(R.layout.dialog_title, null) as TextView
            if (titleText.isNotEmpty()) {
                title.text = titleText
            } else {
                title.setText(titleId)
            }
            dialog.setCustomTitle(title)
        }
        dialog.setView(view)
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
        dialog.show()
        // The callback runs once, on the calling thread, after show() has returned.
        callback?.invoke()
    }

    @JvmStatic
    fun setupDialog(
        activity: Activity,
        view: View,
        dialog: AlertDialog,
        titleId: Int,
        titleText: String,
        cancelOnTouchOutside: Boolean,
        callback: (() -> Unit)?,
        mask: Int
    ) {
        // Each mask bit restores one default: 4 titleId, 8 titleText, 16 cancelOnTouchOutside, 32
        // callback. For example, mask 12 clears both titles, so the dialog gets no custom title.
        setupDialog(
            activity, view, dialog,
            if ((mask and 4) != 0) 0 else titleId,
            if ((mask and 8) != 0) "" else titleText,
            if ((mask and 16) != 0) true else cancelOnTouchOutside,
            if ((mask and 32) != 0) null else callback
        )
    }

    @JvmStatic
    fun setupStatusBarHidden(activity: Activity, hide: Boolean) {
        if (hide) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /** Lays the content out behind the status and navigation bars, or back between them. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun setFullscreen(activity: Activity, fullscreen: Boolean) {
        // Passing false writes 0, which clears every system UI flag on the decor view, including
        // any set elsewhere.
        activity.window.decorView.systemUiVisibility = if (fullscreen) {
            // LAYOUT_STABLE keeps the insets steady as the bars come and go; the other two flags
            // draw the content under the navigation and status bars.
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            0
        }
    }

    /** Gives the status bar the theme's colour. */
    @JvmStatic
    fun prepareScreen(activity: Activity) {
        activity.window.statusBarColor = DeviceUtils.getStatusBarColor(activity)
    }

    /** "#RRGGBB" */
    @JvmStatic
    fun toHexColor(color: Int): String {
        // Masking with 0xFFFFFF drops the alpha, so 0x80112233 becomes "#112233"; %06X pads to six
        // upper-case digits.
        return String.format("#%06X", 0xFFFFFF and color)
    }

    @JvmStatic
    fun toMutableHsv(hsv: FloatArray): FloatArray {
        // Returns a copy, so the caller can change it without touching the input.
        return hsv.copyOf()
    }

    @JvmStatic
    fun toHsvArray(hsv: FloatArray): FloatArray {
        return hsv.copyOf()
    }

    /** Hook before the about screen opens; nothing to do. */
    @JvmStatic
    fun onBeforeAbout(activity: Activity) {
    }

    /** Opens the store page of the pro version. */
    @JvmStatic
    fun openProVersion(activity: Activity) {
        // A ".debug" suffix is dropped before ".pro" is added, so "a.b.debug" becomes "a.b.pro".
        val packageName = activity.packageName.removeSuffix(".debug") + ".pro"
        try {
            // A market: Uri needs a store app to handle it; without one, ActivityNotFoundException
            // becomes a toast.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            showToast(activity, R.string.no_app_found)
        }
    }

    @JvmStatic
    fun getStoreLink(context: Context): String {
        // Built from the running package name as it stands, with none of the suffix handling of
        // openProVersion.
        return "https://play.google.com/store/apps/details?id=" + context.packageName
    }

    /** Whether the device runs the named vendor ROM (MIUI, EMUI, FLYME, OPPO, VIVO, QIKU, 360, SMARTISAN). */
    @JvmStatic
    fun isRom(name: String): Boolean {
        // The lookup uses upper case, so a name in any case finds its key; an unknown name goes
        // straight to the build-string check.
        val property = romProperties[name.uppercase()]
        // A known property with a non-empty value settles the answer; an empty read, including a
        // failed one, falls through.
        if (property != null && getSystemProperty(property).isNotEmpty()) {
            return true
        }
        // Fallback: a case-insensitive search of the manufacturer and display build strings.
        return Build.MANUFACTURER.contains(name, true) || Build.DISPLAY.contains(name, true)
    }

    private fun getSystemProperty(key: String): String {
        return try {
            // SystemProperties isn't public API, so it is reached by reflection; any failure gives
            // "", which isRom treats as unset.
            Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String
        } catch (e: Exception) {
            ""
        }
    }
}

/*
 * Gives Kotlin callers receiver-style forms of UiUtils helpers with default toast lengths. It also
 * adds getFilename, which reads a document's display name through the content resolver.
 */
@file:JvmName("CommonsExtensions")

package lib.app.commons.extensions

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.widget.Toast

// The Kotlin receiver forms of the UiUtils helpers.

fun View?.show() = UiUtils.show(this)

fun View?.hide() = UiUtils.hide(this)

/**
 * Toasts default to the short length, while showError defaults to the long one.
 */
fun Context.showToast(resId: Int, length: Int = Toast.LENGTH_SHORT) = UiUtils.showToast(this, resId, length)

fun Context.showToast(message: String, length: Int = Toast.LENGTH_SHORT) = UiUtils.showToast(this, message, length)

fun Context.showError(e: Exception, length: Int = Toast.LENGTH_LONG) = UiUtils.showError(this, e, length)

fun Context.scanFiles(paths: List<String>, callback: (() -> Unit)? = null) = UiUtils.scanFiles(this, paths, callback)

fun Context.getFileUri(path: String, applicationId: String): Uri? = UiUtils.getFileUri(this, path, applicationId)

/** The display name of the document, else the last segment of the Uri. */
fun getFilename(context: Context, uri: Uri): String {
    // A null cursor or a row without a name falls through to the Uri; use closes the cursor on
    // every exit, including the early return.
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val name = cursor.getString(0)
            if (name != null) {
                return name
            }
        }
    }
    // Example: a Uri whose path ends in /docs/42 gives 42, and a Uri with no path segment gives an
    // empty string.
    return uri.lastPathSegment ?: ""
}

/*
 * Writes the current PDF into a timestamped file under the cache's share_pdfs folder, then offers
 * it through a share chooser. The progress bar is shown during the write on the IO dispatcher and
 * hidden before the result is checked. A false result shows an error toast and stops.
 */
package app.scanner.tasks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.TransactionTooLargeException
import android.widget.ProgressBar
import lib.app.commons.extensions.getFileUri
import lib.app.commons.extensions.hide
import lib.app.commons.extensions.show
import lib.app.commons.extensions.showError
import lib.app.commons.extensions.showToast
import com.dalrerio.scanner.activities.ImageToPdfActivity
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

internal suspend fun SharePdfCoroutine(activity: ImageToPdfActivity) {
    activity.findViewById<ProgressBar>(R.id.progress).show()

    // The name has second resolution, so shares made in different seconds get different files.
    val ts = SimpleDateFormat("yyyyMMdd-HH-mm-ss").format(Date(System.currentTimeMillis()))

    val folder = File(activity.cacheDir, "share_pdfs/")
    if (!folder.exists()) {
        folder.mkdirs()
    }
    val file = File(folder, "${ts}_.pdf")

    val task = withContext(Dispatchers.IO) {
        PdfWriteCoroutine(activity, file)
    }

    activity.findViewById<ProgressBar>(R.id.progress).hide()

    if (!task) {
        activity.showToast(R.string.unknown_error_occurred)
        return
    }

    val uri = activity.getFileUri(file.absolutePath, "com.smart.ocr.text.scanner")

    Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_STREAM, uri)
        type = "application/pdf"
        // The read grant lets the app chosen in the chooser open the URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }.let {
        try {
            activity.startActivity(
                Intent.createChooser(
                    it, activity.getString(R.string.share_via)
                )
            )
        } catch (e: ActivityNotFoundException) {
            activity.showToast(R.string.no_app_found)
        } catch (e: RuntimeException) {
            // Only a TransactionTooLargeException cause gets the share-limit toast; any other
            // cause goes to showError.
            val cause = e.cause
            if (cause is TransactionTooLargeException) {
                activity.showToast(R.string.maximum_share_reached)
            } else {
                activity.showError(e)
            }
        } catch (e: Exception) {
            activity.showError(e)
        }
    }
}

/*
 * imageToPdfSaveAs shows the progress bar and builds the PDF in the cache's share_pdfs folder on
 * the IO dispatcher. It then asks a document picker for a place to store it. The class wraps it as
 * a launch block that reads the Ref's name only when it runs.
 */
package app.scanner.tasks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.ProgressBar
import android.widget.Toast
import lib.app.commons.extensions.UiUtils
import com.dalrerio.scanner.activities.ImageToPdfActivity
import com.smart.ocr.text.scanner.R
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the PDF in the cache, then opens the document picker so the user chooses where to save
 * it.
 */
suspend fun imageToPdfSaveAs(activity: ImageToPdfActivity, fileName: String) {
    val progressBar = activity.findViewById<ProgressBar>(R.id.progress)
    UiUtils.show(progressBar)

    val fileDirectory = File(activity.getCacheDir(), "share_pdfs/")
    // Creates the share_pdfs folder, with any missing parents, on first use.
    if (!fileDirectory.exists()) fileDirectory.mkdirs()
    val dest = File(fileDirectory, fileName)

    // withContext suspends until pdfCreateCoroutine returns, which keeps the file work off the
    // main thread; the view updates below run back on the caller's dispatcher.
    val isPdfCreated = withContext(Dispatchers.IO) {
        pdfCreateCoroutine(activity, dest)
    }

    if (isPdfCreated) {
        // Set before launching the picker so the request 100202 result can locate the cached PDF;
        // cleared on failure.
        activity.mOutputFilePath = dest.absolutePath
        // CREATE_DOCUMENT with the OPENABLE category asks the storage picker for a new document
        // the app can write. TITLE offers fileName as the suggested name.
        val intent = Intent("android.intent.action.CREATE_DOCUMENT")
        intent.setType("application/pdf")
        intent.putExtra("android.intent.extra.TITLE", fileName)
        intent.addCategory("android.intent.category.OPENABLE")
        try {
            activity.startActivityForResult(intent, 100202)
        } catch (e: ActivityNotFoundException) {
            // Thrown when no app on the device handles CREATE_DOCUMENT.
            UiUtils.showToast(activity, R.string.system_service_disabled, Toast.LENGTH_LONG)
        } catch (e: java.lang.Exception) {
            // Any other failure to start the picker is shown through showError.
            UiUtils.showError(activity, e)
        }
    } else {
        activity.mOutputFilePath = null
        UiUtils.showToast(activity, R.string.unknown_error_occurred)
    }

    // The progress bar is hidden after either branch, including a caught launch error.
    UiUtils.hide(progressBar)
}

class ImageToPdfSaveAsCoroutine(
    private val activity: ImageToPdfActivity,
    private val fileName: Ref.ObjectRef<String>,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        imageToPdfSaveAs(activity, fileName.element)
    }
}

/*
 * imageToPdfSave shows the progress bar and awaits pdfSaveToStorageCoroutine on the IO dispatcher.
 * It turns the returned boolean into a saved or error toast, then hides the bar. The class wraps
 * it as a launch block that reads the Ref's name when it runs.
 */
package app.scanner.tasks

import android.widget.ProgressBar
import lib.app.commons.extensions.UiUtils
import com.dalrerio.scanner.activities.ImageToPdfActivity
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Writes the PDF into AutoOCR off the main thread and reports success or failure by toast.
 */
suspend fun imageToPdfSave(activity: ImageToPdfActivity, fileName: String) {
    val progressBar = activity.findViewById<ProgressBar>(R.id.progress)
    UiUtils.show(progressBar)

    // The toasts and progress-bar calls around this run on the launching dispatcher, while only
    // the save itself runs on IO.
    val isPdfCreated = withContext(Dispatchers.IO) {
        pdfSaveToStorageCoroutine(fileName, activity)
    }

    if (isPdfCreated) {
        UiUtils.showToast(activity, R.string.file_saved)
    } else {
        UiUtils.showToast(activity, R.string.unknown_error_occurred)
    }

    UiUtils.hide(progressBar)
}

/**
 * Launch block of ImageToPdfStoragePermissionCallback: saves the PDF through imageToPdfSave.
 */
class ImageToPdfSaveCoroutine(
    private val activity: ImageToPdfActivity,
    private val fileName: Ref.ObjectRef<String>,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // fileName.element is read here, at run time, so a name stored in the holder before launch
        // is the one saved.
        imageToPdfSave(activity, fileName.element)
    }
}

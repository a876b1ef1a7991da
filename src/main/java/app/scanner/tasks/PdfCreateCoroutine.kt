/*
 * Suspending pass-through that has the activity write a PDF at dest's path and returns its
 * Boolean.
 */
package app.scanner.tasks

import com.dalrerio.scanner.activities.ImageToPdfActivity
import java.io.File

suspend fun pdfCreateCoroutine(
    activity: ImageToPdfActivity,
    dest: File
): Boolean {
    return activity.createPdf(dest.absolutePath)
}

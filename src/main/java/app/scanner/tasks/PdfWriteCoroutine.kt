/*
 * Writes the activity's PDF to the file's absolute path and returns createPdf's success flag.
 */
package app.scanner.tasks

import com.dalrerio.scanner.activities.ImageToPdfActivity
import java.io.File

internal suspend fun PdfWriteCoroutine(
    activity: ImageToPdfActivity,
    file: File
): Boolean {
    return activity.createPdf(file.absolutePath)
}

/*
 * Builds the target inside an AutoOCR folder under external storage, creating the folder if
 * missing, then returns createPdf's result for that file.
 */
package app.scanner.tasks

import android.os.Environment
import com.dalrerio.scanner.activities.ImageToPdfActivity
import java.io.File

suspend fun pdfSaveToStorageCoroutine(fileName: String, activity: ImageToPdfActivity): Boolean {
    val fileDirectory = File(Environment.getExternalStorageDirectory(), "AutoOCR/")
    if (!fileDirectory.exists()) fileDirectory.mkdirs()

    val dest = File(fileDirectory, fileName)
    return activity.createPdf(dest.absolutePath)
}

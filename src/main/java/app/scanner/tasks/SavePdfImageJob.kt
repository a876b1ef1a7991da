/*
 * Saves the PDF page currently shown in the activity's pager as a PNG in the shared Pictures
 * collection through MediaStore. execute shows the progress bar, then on the IO dispatcher inserts
 * a pending image entry named from fileName.element. It renders the page, compresses it and writes
 * the bytes into that entry. The finally block either publishes the entry by clearing IS_PENDING
 * or deletes it, depending on the saved flag, and the bar is hidden once the IO block returns.
 */
package app.scanner.tasks

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.widget.ProgressBar
import lib.app.commons.extensions.hide
import lib.app.commons.extensions.show
import lib.app.commons.extensions.showError
import lib.app.commons.extensions.showToast
import app.image.tools.PdfPageRenderer
import com.dalrerio.commons.views.MyViewPager
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.PdfToPngActivity
import com.smart.ocr.text.scanner.R
import java.io.ByteArrayOutputStream
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SavePdfImageJob(
    private val activity: PdfToPngActivity,
    private val fileName: Ref.ObjectRef<String>
) : suspend (CoroutineScope) -> Unit {
    constructor(
        activity: PdfToPngActivity,
        fileName: Ref.ObjectRef<String>,
        @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
    ) : this(activity, fileName)

    /**
     * Ignores the scope and runs execute in the caller's coroutine.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        execute()
    }

    internal suspend fun execute() {
        activity.findViewById<ProgressBar>(R.id.pdf_progress).show()
        withContext(Dispatchers.IO) {
            val resolver: ContentResolver = App.context.contentResolver
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName.element)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            contentValues.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES
            )
            // DATE_ADDED holds seconds, so the millisecond clock is divided by 1000; DATE_TAKEN
            // holds milliseconds.
            contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            // The entry stays pending until its content has been written
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
            // insert can return null; uri!! below then throws inside the try, and the finally
            // block finds nothing to delete.
            val uri =
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            // Set only after every byte has been written; the finally block chooses between
            // publishing and deleting from it.
            var saved = false

            try {
                val pageToShow =
                    activity.pdfPages[activity.findViewById<MyViewPager>(R.id.view_pdf_pager).currentItem]
                // maxSize is 512 * 6 = 3072 for this export, while the print job omits the
                // argument and so uses the renderer's default value.
                val bitmap = PdfPageRenderer.render(
                    activity,
                    pageToShow.uri,
                    pageToShow.pageCount,
                    maxSize = 512 * 6
                )
                // The whole PNG is built in memory first, so a compression failure happens before
                // anything is written to the entry.
                val outputStream = ByteArrayOutputStream()
                // PNG is lossless, so the quality argument of 100 does not trade away detail.
                bitmap.compress(
                    Bitmap.CompressFormat.PNG,
                    100,
                    outputStream
                )
                // openOutputStream may return null; the !! turns that into an exception handled by
                // the catch, which leads to the entry being deleted.
                val ofs = resolver.openOutputStream(uri!!)
                // use closes the stream even if write or flush throws.
                ofs!!.use {
                    ofs.write(outputStream.toByteArray())
                    ofs.flush()
                }
                saved = true
                activity.showToast(R.string.file_saved)
            } catch (e: Exception) {
                e.printStackTrace()
                // Shows the exception itself; the finally block still runs and removes the entry.
                activity.showError(e)
            } finally {
                // The cleared values now carry only IS_PENDING = 0, so the update changes that
                // column and nothing else.
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                // IS_PENDING is cleared only once the entry has its bytes; a failed save deletes
                // the entry, and a failed insert leaves nothing to clean up.
                if (saved) resolver.update(uri!!, contentValues, null, null)
                else uri?.let { resolver.delete(it, null, null) }
            }
        }
        // Runs after withContext returns, on the caller's context, whether the save succeeded or
        // its exception was caught.
        activity.findViewById<ProgressBar>(R.id.pdf_progress).hide()
    }
}

/*
 * Copies the edited text into the activity's entry and marks it edited with the current time. It
 * then updates the entry through the scanner DAO, posts its history id and text on the default
 * EventBus, and finishes the activity.
 */
package app.scanner.tasks

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText
import androidx.room.Room
import app.image.tools.OcrTextResult
import app.image.tools.ScannerDbCallback
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.ScannerResultActivity
import com.dalrerio.scanner.models.ScannerDatabase
import com.smart.ocr.text.scanner.R
import org.greenrobot.eventbus.EventBus

internal fun SaveEntryDbCoroutine(activity: ScannerResultActivity) {
    val text = activity.findViewById<AppCompatEditText>(R.id.editText_document).text.toString()
    activity.entry.ocrUtf8Text = text
    activity.entry.isEdited = true
    activity.entry.updateTime = System.currentTimeMillis()

    val context: Context = App.context
    // Lazily creates the shared database instance
    if (ScannerDatabase.instance == null) {
        synchronized(ScannerDatabase::class) {
            if (ScannerDatabase.instance == null) {
                val database = Room.databaseBuilder(
                    context.applicationContext,
                    ScannerDatabase::class.java,
                    "auto_ocr_database.db"
                ).addCallback(ScannerDbCallback(context)).build()
                ScannerDatabase.instance = database
                database.openHelper.setWriteAheadLoggingEnabled(true)
            }
        }
    }
    val db = ScannerDatabase.instance!!
    // The entry must already carry edited text, flag and time, because update writes the whole
    // object.
    db.getScannerDao().update(activity.entry)
    // historyId!! throws if the entry has no history id, after the database update has already
    // run.
    EventBus.getDefault().post(
        OcrTextResult(
            activity.entry.historyId!!, text
        )
    )
    activity.finish()
}

/*
 * Finishes an OCR run by saving the image, optionally running recognition again, storing a history
 * row in the Room database and opening the result screen. OcrResultCoroutine is a suspend
 * (CoroutineScope) -> Unit, so an instance can be passed directly as a coroutine body. Its run
 * shows progress, does the save on Dispatchers.IO and hides progress afterwards. It then posts
 * DefaultEvent for very high accuracy and finishes the activity. The nested saver writes the image
 * file first because the second recognition pass reads it back. The history entry gets its
 * generated id before it is broadcast on EventBus and handed to ScannerResultActivity.
 */
package app.scanner.tasks

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.ProgressBar
import androidx.room.Room
import app.core.ids.ImageIds
import app.filter.FilterDispatcher
import app.filter.LanguageFilterConfig
import app.filter.recognizeText
import app.image.tools.DefaultEvent
import app.image.tools.ImageFileWriter
import app.image.tools.HistoryEntryEvent
import app.image.tools.ScannerDbCallback
import app.image.tools.ScannerHistoryDaoImpl
import app.image.tools.ScannerHistoryEntry
import com.dalrerio.scanner.App
import com.dalrerio.scanner.activities.ScannerResultActivity
import com.dalrerio.scanner.activities.TextScannerActivity
import com.dalrerio.scanner.models.ScannerDatabase
import com.google.mlkit.vision.common.InputImage
import com.googlecode.tesseract.android.OcrProgress
import com.smart.ocr.text.scanner.R
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lib.app.commons.extensions.getFileUri
import lib.app.commons.extensions.hide
import lib.app.commons.extensions.show
import org.greenrobot.eventbus.EventBus

class OcrResultCoroutine(
        private val activity: TextScannerActivity,
        private val result: OcrProgress.Result) : suspend (CoroutineScope) -> Unit {

    /**
     * The extra Continuation argument is accepted and ignored, and the instance is built exactly
     * as by the primary constructor.
     */
    constructor(
            activity: TextScannerActivity,
            result: OcrProgress.Result,
            @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : this(activity, result)

    override suspend fun invoke(p1: CoroutineScope) {
        run()
    }

    suspend fun run() {
        activity.findViewById<ProgressBar>(R.id.progress).show()
        withContext(Dispatchers.IO) {
            OcrResultSaveCoroutine(result, activity).run()
        }
        activity.findViewById<ProgressBar>(R.id.progress).hide()
        // The check is strict, so an accuracy of 99 posts the event and 98 does not.
        if (result.accuracy > 98) {
            EventBus.getDefault().post(DefaultEvent())
        }
        activity.finish()
    }

    class OcrResultSaveCoroutine(
            private val result: OcrProgress.Result,
            private val activity: TextScannerActivity
    ) {

        suspend fun run() {
            val context: Context = App.context
            val pix = result.pix
            // The written file's path is stored in the history entry and is also the input for the
            // second pass.
            val imageFile = ImageFileWriter.write(context, pix)
            var ocrCorrected = false
            var imageText = result.utf8Text
            // Low-accuracy results get a second recognition pass on the saved image
            if (result.accuracy < 92) {
                // recognized.second is true only when the rerun text was accepted; otherwise the
                // first value is the original utf8Text.
                val recognized = recognize(imageFile)
                imageText = recognized.first
                ocrCorrected = recognized.second
            }
            // The id starts as null and is filled from the insert result below.
            val historyEntry = ScannerHistoryEntry(
                    null, "", imageText, result.language, result.accuracy, imageFile.absolutePath,
                    System.currentTimeMillis(), System.currentTimeMillis(), ImageIds.today(), "", 0,
                    ocrCorrected, false, false, false, false, false, false, "", "", "", 0L, 0L, 0L,
                    0, 0, 0, false, false, false)
            // Lazily create the shared database instance
            if (ScannerDatabase.instance == null) {
                // The second null check inside the lock ensures that two threads arriving together
                // build only one database instance.
                synchronized(ScannerDatabase::class) {
                    if (ScannerDatabase.instance == null) {
                        val newDatabase = Room.databaseBuilder(
                                context.applicationContext,
                                ScannerDatabase::class.java,
                                "auto_ocr_database.db")
                                .addCallback(ScannerDbCallback(context))
                                .build()
                        ScannerDatabase.instance = newDatabase
                        newDatabase.openHelper.setWriteAheadLoggingEnabled(true)
                    }
                }
            }
            val database: ScannerDatabase = ScannerDatabase.instance!!
            // insert returns the new row id, which is then written back into the entry.
            val historyId: Long = ((database.getScannerDao()) as ScannerHistoryDaoImpl).insert(historyEntry)
            historyEntry.historyId = historyId
            // Subscribers receive the entry with its stored id already set.
            EventBus.getDefault().post(HistoryEntryEvent(historyId, historyEntry))
            ScannerResultActivity.launch(activity, historyEntry)
        }

        /**
         * Returns the chosen text and whether it came from the rerun. Any exception, including a
         * null file uri, falls back to the original text.
         */
        private suspend fun recognize(imageFile: File): Pair<String, Boolean> {
            try {
                val context: Context = App.context
                val uri: Uri? = activity.getFileUri(imageFile.absolutePath, "com.smart.ocr.text.scanner")
                val inputImage = InputImage.fromFilePath(context, uri!!)
                val dispatcher = FilterDispatcher()
                val filterConfig = LanguageFilterConfig(dispatcher, null, result.language, 2)

                // The block runs on the config's own dispatcher, and only the text part of the
                // returned pair is used.
                val resultText = withContext(filterConfig.dispatcher, {
                    recognizeText(filterConfig, inputImage)
                }).first
                // Keep the second pass only when its text passes these length and accuracy checks
                if (!TextUtils.isEmpty(resultText)) {
                    // This is reached only for accuracy below 92. At accuracy 50 with 60
                    // characters, the text passes both checks because 50 < 60. At accuracy 70 with
                    // 120 characters, it is rejected unless the original text exceeds 5000
                    // characters and the new one exceeds 200. At accuracy 85, the new text needs
                    // more than 300 characters.
                    if (result.accuracy < 40 || resultText.length > 50) {
                        if (result.accuracy < 60 || (result.accuracy > 80 && resultText.length > 300) || (result.accuracy < 80 && result.utf8Text.length > 5000 && resultText.length > 200)) {
                            return Pair(resultText, true)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This is the fallback for rejected, empty or failed reruns, and it keeps the first
            // OCR text unmarked as corrected.
            return Pair(result.utf8Text, false)
        }
    }
}

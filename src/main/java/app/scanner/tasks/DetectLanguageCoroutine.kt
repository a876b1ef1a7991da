/*
 * Reads the document text from the result screen, identifies its language on the IO dispatcher,
 * and passes text and language to the activity's speech helper. DetectLanguageCoroutine wraps this
 * as a launch block.
 */
package app.scanner.tasks

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatEditText
import com.dalrerio.scanner.activities.ScannerResultActivity
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.Continuation

internal suspend fun detectLanguageAndSpeak(scannerActivity: ScannerResultActivity) {
    val text =
        scannerActivity.findViewById<AppCompatEditText>(R.id.editText_document).text.toString()
    var language = withContext(Dispatchers.IO) {
        LanguageIdCoroutine(scannerActivity, text)
    }
    // TextUtils.isEmpty also covers null, so a missing or empty identification falls back to the
    // device locale's language code, such as "en" on an English device.
    if (TextUtils.isEmpty(language)) {
        language = Locale.getDefault().language
    }
    scannerActivity.speechHelper.speak(scannerActivity, text, language)
}

/**
 * Launch block of ResultSpeakClickListener: reads the text aloud through detectLanguageAndSpeak.
 */
class DetectLanguageCoroutine(
    private val activity: ScannerResultActivity,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; only the stored activity matters.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        detectLanguageAndSpeak(activity)
    }
}

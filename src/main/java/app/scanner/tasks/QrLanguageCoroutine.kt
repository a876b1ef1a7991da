/*
 * Reads the QR text field, detects its language with detectLanguage on Dispatchers.IO, then speaks
 * the text through TextSpeaker using the activity's speechHolder.
 */
package app.scanner.tasks

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatEditText
import app.core.commons.helpers.TextSpeaker
import com.dalrerio.scanner.activities.QRCodeResultActivity
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

suspend fun QRCodeResultActivity.qrLanguage() {
    // Obtain QR code text
    val text = findViewById<AppCompatEditText>(R.id.edit_qr_text).text.toString()

    // Detect language code
    var languageCode = withContext(Dispatchers.IO) { detectLanguage(text) }

    // An empty code means detection was undetermined or failed, so the device locale's language is
    // used instead.
    if (TextUtils.isEmpty(languageCode))
        languageCode = Locale.getDefault().language

    // Speak the QR code text
    TextSpeaker.speak(
        speechHolder, this@qrLanguage, text,
        languageCode
    )
}

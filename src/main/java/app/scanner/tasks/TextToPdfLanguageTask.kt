/*
 * Identifies the language of the given text with ML Kit, then speaks the text through TextSpeaker
 * in that language. When identification yields nothing usable, the device's default language is
 * used. Invoking the object as a suspending function ignores the scope and calls run.
 */
package app.scanner.tasks

import android.text.TextUtils
import app.core.commons.helpers.TextSpeaker
import com.dalrerio.scanner.activities.TextToPdfActivity
import com.google.mlkit.nl.languageid.LanguageIdentification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class TextToPdfLanguageTask(private val activity: TextToPdfActivity, private val text: String) : suspend (CoroutineScope) -> Unit {
    /**
     * The Continuation argument is ignored; the object behaves exactly as one built with the
     * primary constructor.
     */
    constructor(activity: TextToPdfActivity, text: String, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : this(activity, text)

    override suspend fun invoke(p1: CoroutineScope) {
        run()
    }

    suspend fun run() {
        val identifiedLanguage = withContext(Dispatchers.IO) {
            // Bridge the ML Kit task callbacks into the coroutine; the client is closed once its
            // task completes.
            suspendCoroutine<String> { continuation ->
                val client = LanguageIdentification.getClient()
                // A failure resumes the coroutine with the exception, so run throws and
                // TextSpeaker.speak is never reached.
                client.identifyLanguage(text)
                    .addOnSuccessListener { continuation.resume(it) }
                    .addOnFailureListener { continuation.resumeWithException(it) }
                    .addOnCompleteListener { client.close() }
            }
        }
        // An empty or undetermined ("und") result falls back to the device locale's language code.
        val language = if (TextUtils.isEmpty(identifiedLanguage) || identifiedLanguage == "und") Locale.getDefault().language else identifiedLanguage

        TextSpeaker.speak(activity.helper, activity, text, language)
    }
}

/*
 * Holds one lazily created speech engine per instance. speak either says the text at once or
 * stores it as pending and starts the engine, and onInit then says the pending text or drops the
 * engine on failure. The flags isStarting and isReady keep a second start from happening while the
 * first is running.
 */
package app.core.commons.helpers

import android.app.Activity
import android.speech.tts.TextToSpeech
import com.smart.ocr.text.scanner.R
import lib.app.commons.extensions.UiUtils
import java.util.Locale

/**
 * Reads text aloud with the device's speech engine. The engine is created on the first speak and
 * kept in textToSpeech; the owning screen stops and shuts it down when it goes away. Text asked
 * for while the engine starts is spoken once it is ready.
 */
class TextSpeaker {
    @JvmField
    var textToSpeech: TextToSpeech? = null

    /**
     * Set only by a successful onInit. It stays false after a failure, so the next speak starts a
     * new engine.
     */
    private var isReady = false
    private var isStarting = false
    /**
     * While the engine starts, only the latest request is kept. Earlier texts asked for in that
     * time are never spoken.
     */
    private var pendingText = ""
    private var pendingLanguage = ""

    /**
     * Speaks text in the language of languageCode (an ISO 639 code), or in the device language
     * when the engine has no voice for it. Without a working engine a toast says so.
     */
    fun speak(activity: Activity, text: String, languageCode: String) {
        val engine = textToSpeech
        if (engine != null && isReady) {
            say(engine, text, languageCode)
            return
        }
        pendingText = text
        pendingLanguage = languageCode
        // A start is already running, and its onInit will speak the stored text.
        if (isStarting) {
            return
        }
        isStarting = true
        val created = TextToSpeech(activity.applicationContext) { status -> onInit(activity, status) }
        // A failed start may answer inside the constructor; that engine is not kept.
        if (isStarting) {
            textToSpeech = created
        } else {
            created.shutdown()
        }
    }

    private fun onInit(activity: Activity, status: Int) {
        isStarting = false
        val engine = textToSpeech
        // A null engine is treated as a failure too. The engine is shut down and forgotten, and
        // the next speak starts over.
        if (status != TextToSpeech.SUCCESS || engine == null) {
            engine?.shutdown()
            textToSpeech = null
            UiUtils.showToast(activity, R.string.no_app_found)
            return
        }
        isReady = true
        say(engine, pendingText, pendingLanguage)
    }

    private fun say(engine: TextToSpeech, text: String, languageCode: String) {
        // For example, "de" gives a German locale. When the engine lacks it, the device default
        // locale is used instead.
        val result = engine.setLanguage(Locale(languageCode))
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            engine.setLanguage(Locale.getDefault())
        }
        // QUEUE_FLUSH stops anything still being spoken before the new text starts.
        engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID)
    }

    companion object {
        private const val UTTERANCE_ID = "text_speaker"

        /**
         * A static entry point for Java callers.
         */
        @JvmStatic
        fun speak(speaker: TextSpeaker, activity: Activity, text: String, languageCode: String) {
            speaker.speak(activity, text, languageCode)
        }
    }
}

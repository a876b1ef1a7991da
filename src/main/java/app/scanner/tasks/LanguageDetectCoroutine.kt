package app.scanner.tasks

import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.nl.languageid.LanguageIdentification
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Returns the detected language based on the provided text string
 *
 * @param text The text to detect the language
 * @return Detected language code
 */
suspend fun detectLanguage(text: String): String =
    suspendCoroutine { continuation ->
        LanguageIdentification.getClient().apply {
            // The listeners run on the main thread. "und" and a failure reach the caller as an
            // empty string. With suspendCoroutine, cancelling the caller does not stop
            // identification. The client is closed once its task completes.
            identifyLanguage(text)
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { language ->
                    continuation.resume(if (language == "und") "" else language)
                }
                .addOnFailureListener(TaskExecutors.MAIN_THREAD) { _ ->
                    continuation.resume("")
                }
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD) { close() }
        }
    }

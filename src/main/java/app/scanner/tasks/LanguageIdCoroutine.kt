package app.scanner.tasks

import com.dalrerio.scanner.activities.ScannerResultActivity
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentifier
import kotlin.coroutines.suspendCoroutine

/**
 * Identifies the language of the given text asynchronously.
 */
internal suspend fun LanguageIdCoroutine(
    activity: ScannerResultActivity,
    text: String
): String = suspendCoroutine { continuation ->
    val client: LanguageIdentifier = LanguageIdentification.getClient()

    // Suspends until one of the two listeners resumes the continuation. A new client is obtained
    // on each call and closed once its task completes.
    client.identifyLanguage(text)
        .addOnSuccessListener(LanguageDetectSuccessListener(continuation))
        .addOnFailureListener(LanguageDetectFailureListener(continuation))
        .addOnCompleteListener { client.close() }
}

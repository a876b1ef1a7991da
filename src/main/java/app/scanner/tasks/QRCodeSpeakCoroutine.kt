/*
 * Wraps one call to the activity's qrLanguage as a suspend block, so the click listener can launch
 * it.
 */
package app.scanner.tasks

import com.dalrerio.scanner.activities.QRCodeResultActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launch block for the speak button; runs qrLanguage on the activity.
 */
class QRCodeSpeakCoroutine(
    private val activity: QRCodeResultActivity,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The scope argument is unused. From lifecycleScope this runs on the main thread.
        activity.qrLanguage()
    }
}

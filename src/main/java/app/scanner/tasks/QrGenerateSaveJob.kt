/*
 * Wraps realSave for the generate screen as a suspend block that a coroutine launch can take.
 */
package app.scanner.tasks

import com.dalrerio.scanner.activities.QRCodeGenerateActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launch block for the save after the storage permission was granted; runs realSave.
 */
class QrGenerateSaveJob(
    private val activity: QRCodeGenerateActivity,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The scope argument is unused. realSave is called as a function of this package with the
        // activity.
        realSave(activity)
    }
}

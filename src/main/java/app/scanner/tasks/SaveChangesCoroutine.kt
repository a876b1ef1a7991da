/*
 * Saves edited OCR text off the main thread. The SaveChangesCoroutine launch block calls
 * saveChanges, which runs SaveEntryDbCoroutine on the IO dispatcher.
 */
package app.scanner.tasks

import com.dalrerio.scanner.activities.ScannerResultActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveChanges(scannerActivity: ScannerResultActivity) {
    withContext(Dispatchers.IO) {
        (SaveEntryDbCoroutine(scannerActivity))
    }
}

/**
 * The Continuation argument is ignored; only the activity is kept.
 */
class SaveChangesCoroutine(
    private val activity: ScannerResultActivity,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        saveChanges(activity)
    }
}

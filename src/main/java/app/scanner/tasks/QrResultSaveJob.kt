/*
 * Runs QrRealSaveTask for the activity and image path captured at construction, as a suspend block
 * for a coroutine launch.
 */
package app.scanner.tasks

import com.dalrerio.scanner.activities.QRCodeResultActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launch block for the save after the storage permission was granted; runs QrRealSaveTask.
 */
class QrResultSaveJob(
    private val activity: QRCodeResultActivity,
    private val imagePath: String,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // run is called directly, so the save runs inline in the launching coroutine and not
        // through TaskRunner.
        QrRealSaveTask(activity, imagePath).run()
    }
}

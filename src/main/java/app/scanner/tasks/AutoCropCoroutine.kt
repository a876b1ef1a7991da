/*
 * Suspend function object for a coroutine launch; invoking it runs CropPreviewTask for the stored
 * activity and ignores both the scope and the unused continuation argument.
 */
package app.scanner.tasks

import com.dalrerio.scanner.activities.CropImageActivity2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launch block of AutoCropClickListener: shows the crop preview through CropPreviewTask.
 */
class AutoCropCoroutine(
    private val activity: CropImageActivity2,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        CropPreviewTask(activity).run()
    }
}

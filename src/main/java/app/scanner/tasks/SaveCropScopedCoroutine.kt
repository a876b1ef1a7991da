/*
 * Runs GallerySaveTask for the crop activity as a suspend block, reading the file name from the
 * shared Ref holder.
 */
package app.scanner.tasks

import com.dalrerio.scanner.activities.CropImageActivity2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Launch block of FilteredImageSaveClickListener from API 29 on: saves the filtered crop to the gallery
 * through GallerySaveTask.
 */
class SaveCropScopedCoroutine(
    private val activity: CropImageActivity2,
    private val fileName: Ref.ObjectRef<String>,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // element is read when the block starts, not at construction. run executes inline in this
        // coroutine.
        GallerySaveTask(activity, fileName.element).run()
    }
}

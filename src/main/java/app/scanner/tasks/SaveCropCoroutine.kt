/*
 * Adapts TrySaveResultJob to a suspend block. On launch it builds the job from the activity and
 * the file name holder, then awaits invokeSuspend.
 */
package app.scanner.tasks

import com.dalrerio.scanner.activities.CropImageActivity2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Launch block of FilteredImageSaveClickListener when the crop screen was opened for a result: saves the
 * crop and returns its Uri through TrySaveResultJob.
 */
class SaveCropCoroutine(
    private val activity: CropImageActivity2,
    private val fileName: Ref.ObjectRef<String>,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The Ref holder itself is passed, not its element, so the job reads whatever name the
        // holder has when it runs.
        TrySaveResultJob(activity, fileName).invokeSuspend()
    }
}

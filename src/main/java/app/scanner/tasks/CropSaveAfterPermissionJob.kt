/*
 * Suspend function object for a coroutine launch. It reads fileName.element when it runs, not when
 * it is built, and awaits trySaveCoroutine with the activity. The scope and continuation arguments
 * go unused.
 */
package app.scanner.tasks

import com.dalrerio.scanner.activities.CropImageActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Launch block of CropSavePermissionAction once storage access is granted: saves the crop through
 * trySaveCoroutine.
 */
class CropSaveAfterPermissionJob(
    private val activity: CropImageActivity,
    private val fileName: Ref.ObjectRef<String>,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        trySaveCoroutine(activity, fileName.element)
    }
}

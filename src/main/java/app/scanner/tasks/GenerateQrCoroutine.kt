package app.scanner.tasks

import com.dalrerio.scanner.activities.QRCodeGenerateActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launch block of GenerateQrClickListener: encodes the typed text through qrGenerate.
 */
class GenerateQrCoroutine(
    private val activity: QRCodeGenerateActivity,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        qrGenerate(activity)
    }
}

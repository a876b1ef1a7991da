/*
 * Holds the state for resuming QRCodeScannerActivity.scaleDown after it suspends. When resumed, it
 * saves the incoming result, sets a flag in resumeState, and then calls scaleDown again with null
 * and 0 for the other arguments and this object as the continuation.
 */
package app.scanner.tasks;

import com.dalrerio.scanner.activities.QRCodeScannerActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dalrerio.scanner.activities.QRCodeScannerActivity", f = "QRCodeScannerActivity.kt", l = {460}, m = "scaleDown")
public final class ScaleDownContinuation extends ContinuationImpl {
    public final QRCodeScannerActivity activity;
    public Object result;
    public int resumeState;

    public ScaleDownContinuation(QRCodeScannerActivity qRCodeScannerActivity, Continuation<? super ScaleDownContinuation> continuation) {
        super((Continuation) continuation);
        this.activity = qRCodeScannerActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the state as resumed before re-entering scaleDown
        this.resumeState |= Integer.MIN_VALUE;
        return QRCodeScannerActivity.scaleDown(activity, null, 0, this);
    }
}

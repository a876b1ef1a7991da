/*
 * Binds a click to a coroutine on the QR result screen. Each click builds a QRCodeSpeakCoroutine
 * for the stored activity, and that coroutine calls the activity's qrLanguage.
 */
package app.scanner.tasks;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dalrerio.scanner.activities.QRCodeResultActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Launches the speech in the lifecycle scope; each click starts a separate coroutine, all cancelled
 * on destroy.
 */
public final class QRCodeSpeakClickListener implements View.OnClickListener {
    public final QRCodeResultActivity activity;

    public QRCodeSpeakClickListener(QRCodeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        QRCodeResultActivity activity = this.activity;
        // The null second argument fills the unused Continuation slot. CoroutineStart.DEFAULT
        // schedules the block at once rather than waiting for a start call.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new QRCodeSpeakCoroutine(activity, null));
    }
}

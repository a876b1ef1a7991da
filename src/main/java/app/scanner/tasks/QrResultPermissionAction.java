package app.scanner.tasks;

import androidx.lifecycle.LifecycleOwnerKt;

import lib.app.commons.extensions.UiUtils;
import com.dalrerio.scanner.activities.QRCodeResultActivity;
import com.smart.ocr.text.scanner.R;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Invoked with the result of the storage permission request.
 */
public final class QrResultPermissionAction extends Lambda implements Function1 {
    public final QRCodeResultActivity activity;
    public final String imagePath;

    @Override
    public Object invoke(Object granted) {
        // granted must be a Boolean. Any other type makes the cast throw, and a null throws when
        // it is unboxed.
        if ((Boolean) granted) {
            // imagePath is fixed at construction, so the job saves the value from the time
            // permission was requested.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new QrResultSaveJob(activity, imagePath, null));
        } else {
            UiUtils.showToast(activity, R.string.no_storage_permissions, 0, 2);
        }
        return Unit.INSTANCE;
    }

    public QrResultPermissionAction(QRCodeResultActivity activity, String imagePath) {
        super(1);
        this.activity = activity;
        this.imagePath = imagePath;
    }
}

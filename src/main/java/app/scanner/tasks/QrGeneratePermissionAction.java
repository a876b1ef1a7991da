/*
 * Callback for the storage permission result on the QR code generator screen. On a grant it
 * launches QrGenerateSaveJob in the activity's lifecycle scope. On a refusal it shows the
 * no-storage-permission toast. No file name is carried here, only the activity.
 */
package app.scanner.tasks;

import androidx.lifecycle.LifecycleOwnerKt;

import lib.app.commons.extensions.UiUtils;
import com.dalrerio.scanner.activities.QRCodeGenerateActivity;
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
public final class QrGeneratePermissionAction extends Lambda implements Function1 {
    public final QRCodeGenerateActivity activity;

    @Override
    public Object invoke(Object granted) {
        // The argument must be a non-null Boolean, or the cast or unboxing throws.
        if ((Boolean) granted) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new QrGenerateSaveJob(activity, null));
        } else {
            UiUtils.showToast(activity, R.string.no_storage_permissions, 0, 2);
        }
        return Unit.INSTANCE;
    }

    public QrGeneratePermissionAction(QRCodeGenerateActivity activity) {
        super(1);
        this.activity = activity;
    }
}

package app.scanner.tasks;

import androidx.lifecycle.LifecycleOwnerKt;

import lib.app.commons.extensions.UiUtils;

import com.dalrerio.scanner.activities.ScannerResultActivity;
import com.smart.ocr.text.scanner.R;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StoragePermissionCallback extends Lambda implements Function1 {
    public final ScannerResultActivity activity;
    public final Ref.ObjectRef<String> resultHolder;
    public final String fileName;

    @Override
    public final Object invoke(Object granted) {
        if (((Boolean) granted).booleanValue()) {
            // On grant, the save runs as a coroutine; resultHolder is a shared mutable box, so the
            // job reads its current value.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScannerSaveFileJob(resultHolder, activity, fileName, null));
        } else {
            // A denial only shows a toast and saves nothing.
            UiUtils.showToast(activity, R.string.no_storage_permissions, 0, 2);
        }
        return Unit.INSTANCE;
    }

    public StoragePermissionCallback(ScannerResultActivity scannerResultActivity, Ref.ObjectRef<String> resultHolder, String fileName) {
        super(1);
        this.activity = scannerResultActivity;
        this.resultHolder = resultHolder;
        this.fileName = fileName;
    }
}

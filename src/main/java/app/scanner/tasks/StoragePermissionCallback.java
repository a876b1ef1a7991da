package app.scanner.tasks;

import app.base.commons.extensions.UiUtils;
import app.resources.CoroutineUtils;

import com.dalrerio.scanner.activities.ScannerResultActivity;
import com.smart.ocr.text.scanner.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class StoragePermissionCallback extends Lambda implements Function1 {
    public final ScannerResultActivity activity;
    public final Ref.ObjectRef<String> resultHolder;
    public final String fileName;

    @Override
    public final Object invoke(Object granted) {
        if (((Boolean) granted).booleanValue()) {
            // On grant, the save runs as a coroutine; resultHolder is a shared mutable box, so the
            // job reads its current value.
            CoroutineUtils.launch(d.s.q.a(activity), null, null, new ScannerSaveFileJob(resultHolder, activity, fileName, null), 3, null);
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

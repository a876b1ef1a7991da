/*
 * Click handler on the OCR result screen that saves the entry's OCR source image. It takes the
 * target name from the image path through DeviceUtils.getFileName and keeps it in a Ref. On API 29
 * and above it launches ScannerSaveImageJob directly. Below that, it passes the name and path to
 * StoragePermissionCallback through a permission request.
 */
package app.scanner.tasks;

import android.os.Build;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import lib.app.commons.extensions.DeviceUtils;
import app.image.tools.ScannerHistoryEntry;
import com.dalrerio.scanner.activities.ScannerResultActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Saves the OCR source image; below API 29 the storage permission is requested first.
 */
public final class ResultSaveToFileClickListener implements View.OnClickListener {
    public final ScannerResultActivity activity;

    @Override
    public final void onClick(View view) {
        // activity.entry must be set before any click; if it is null, reading ocrImagePath throws.
        ScannerHistoryEntry entry = activity.entry;
        String imagePath = entry.ocrImagePath;
        Ref.ObjectRef<String> fileNameRef = new Ref.ObjectRef<>();
        fileNameRef.element = DeviceUtils.getFileName(imagePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new ScannerSaveImageJob(fileNameRef, imagePath, activity, null));
        } else {
            activity.requestPermission(2, new StoragePermissionCallback(activity, fileNameRef, imagePath));
        }
    }

    public ResultSaveToFileClickListener(ScannerResultActivity activity) {
        this.activity = activity;
    }
}

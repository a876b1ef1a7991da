/*
 * Handles the click that saves the activity's images as a single PDF. It acts only when the item
 * list holds more than one entry. It builds a timestamped .pdf file name and keeps it in a shared
 * holder. On Android Q and later it launches ImageToPdfSaveAsCoroutine at once. On older versions
 * it first asks for storage permission, and ImageToPdfStoragePermissionCallback starts
 * ImageToPdfSaveCoroutine if the permission is granted.
 */
package app.scanner.tasks;

import android.os.Build;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.util.AppUtils;

import com.dalrerio.scanner.activities.ImageToPdfActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.Date;
import java.util.List;

public final class ImageToPdfSaveClickListener implements View.OnClickListener {
    public final ImageToPdfActivity activity;

    public ImageToPdfSaveClickListener(ImageToPdfActivity imageToPdfActivity) {
        this.activity = imageToPdfActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ImageToPdfActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        List<?> list = activity.itemList;
        // If itemList was never set, the click throws instead of treating the list as empty.
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemList");
            throw null;
        } else if (list.size() > 1) {
            // The name goes into an ObjectRef so that whichever coroutine or callback runs next
            // shares the same holder.
            Ref.ObjectRef<String> outputName = new Ref.ObjectRef<>();
            StringBuilder sb = new StringBuilder();
            // The pattern uses HH, the hour of the day from 00 to 23.
            outputName.element = AppUtils.appendTimestampName("yyyyMMdd-HH-mm-ss", new Date(System.currentTimeMillis()), sb, '_', ".pdf");
            // The two branches start different coroutine classes, so a change to the save logic
            // may need to go into both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageToPdfSaveAsCoroutine(activity, outputName, null));
            } else {
                activity.requestPermission(2, new ImageToPdfStoragePermissionCallback(activity, outputName));
            }
        }
    }
}

/*
 * One-argument callback that receives the outcome of the storage permission request made before
 * saving a watermarked image below Android Q. On grant it starts AddWatermarkFileSave with the
 * already rendered bitmap; on refusal it shows the no-storage-permissions toast. It returns Unit
 * either way.
 */
package app.scanner.tasks;

import android.graphics.Bitmap;

import com.dalrerio.scanner.activities.AddWatermarkActivity;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class WatermarkSavePermissionCallback extends Lambda implements Function1 {

	public final AddWatermarkActivity activity;
	public final Ref.ObjectRef<String> fileName;
	/**
	 * The finished watermarked image is kept here, so a grant saves it without rendering it again.
	 */
	public final Bitmap bitmap;

	public WatermarkSavePermissionCallback(AddWatermarkActivity activity, Ref.ObjectRef<String> fileName, Bitmap bitmap) {
		super(1);
		this.activity = activity;
		this.fileName = fileName;
		this.bitmap = bitmap;
	}

	@Override
	public Object invoke(Object permissionGranted) {
		AddWatermarkActivity activity = this.activity;
		Ref.ObjectRef<String> fileName = this.fileName;
		Bitmap bitmap = this.bitmap;
		// Null or non-Boolean results fail here, before either branch runs.
		boolean granted = ((Boolean) permissionGranted).booleanValue();
		if (granted) {
			// The save runs in the activity's lifecycle scope and is cancelled if the activity is
			// destroyed.
			BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
					new AddWatermarkFileSave(fileName, bitmap, activity, null));
		} else {
			UiUtils.showToast(activity, R.string.no_storage_permissions, 0, 2);
		}
		return Unit.INSTANCE;
	}
}

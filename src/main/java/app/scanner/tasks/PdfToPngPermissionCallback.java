/*
 * One-argument callback that receives the outcome of a storage permission request in
 * PdfToPngActivity. On grant it launches PdfSaveCoroutine in the activity's lifecycle scope; on
 * refusal it shows the no-storage-permissions toast. It returns Unit either way.
 */
package app.scanner.tasks;

import com.dalrerio.scanner.activities.PdfToPngActivity;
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

public final class PdfToPngPermissionCallback extends Lambda implements Function1 {

	public final PdfToPngActivity activity;
	public final Ref.ObjectRef<String> fileName;

	public PdfToPngPermissionCallback(PdfToPngActivity activity, Ref.ObjectRef<String> fileName) {
		super(1);
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public Object invoke(Object permissionResult) {
		// Null or non-Boolean results fail here, before either branch runs.
		boolean granted = ((Boolean) permissionResult).booleanValue();
		PdfToPngActivity activity = this.activity;
		Ref.ObjectRef<String> fileName = this.fileName;
		if (granted) {
			// The coroutine receives the holder rather than its current value, and the lifecycle
			// scope cancels it if the activity is destroyed.
			BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PdfSaveCoroutine(activity, fileName, null));
		} else {
			UiUtils.showToast(activity, R.string.no_storage_permissions, 0, 2);
		}
		return Unit.INSTANCE;
	}
}

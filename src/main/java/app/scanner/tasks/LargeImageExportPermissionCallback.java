/*
 * One-argument callback that receives the outcome of a storage permission request in
 * ShowLargeImageActivity. On grant it launches ShowImageSaveCoroutine in the activity's lifecycle
 * scope; on refusal it shows the no-storage-permissions toast. It returns Unit in both cases, as a
 * Kotlin function value must.
 */
package app.scanner.tasks;

import com.dalrerio.scanner.activities.ShowLargeImageActivity;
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

public final class LargeImageExportPermissionCallback extends Lambda implements Function1 {

	public final ShowLargeImageActivity activity;

	/**
	 * The holder itself is passed on, so the save coroutine reads whatever name the holder
	 * contains when it runs.
	 */
	public final Ref.ObjectRef<String> fileName;

	public LargeImageExportPermissionCallback(ShowLargeImageActivity activity, Ref.ObjectRef<String> fileName) {
		super(1);
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public Object invoke(Object permissionGranted) {
		ShowLargeImageActivity activity = this.activity;
		Ref.ObjectRef<String> fileName = this.fileName;

		// The argument must be a Boolean; any other value fails the cast, and null fails on
		// unboxing.
		boolean granted = ((Boolean) permissionGranted).booleanValue();

		if (granted) {
			// The lifecycle scope cancels the save coroutine if the activity is destroyed first.
			BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
					new ShowImageSaveCoroutine(fileName, activity, null));
		} else {
			UiUtils.showToast(activity, R.string.no_storage_permissions, 0, 2);
		}
		return Unit.INSTANCE;
	}
}

/*
 * Click listener on the crop screen that calls rotateImage(-1); RotateRightListener is its
 * counterpart with +1.
 */
package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.CropImageActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RotateLeftListener implements View.OnClickListener {

	public final CropImageActivity activity;

	public RotateLeftListener(CropImageActivity cropImageActivity) {
		this.activity = cropImageActivity;
	}

	@Override
	public final void onClick(View view) {
		CropImageActivity activity = this.activity;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		activity.rotateImage(-1);
	}
}

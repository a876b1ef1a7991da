/*
 * Click listener that keeps the crop activity; each click looks up the crop view through the
 * activity's cached-view lookup and calls zoomIn on it.
 */
package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.CropImageActivity;
import com.renard.ocr.documents.creation.crop.CropImageView;
import com.smart.ocr.text.scanner.R;

import kotlin.jvm.internal.Intrinsics;

public final class CropZoomInListener implements View.OnClickListener {

	public final CropImageActivity activity;

	public CropZoomInListener(CropImageActivity cropImageActivity) {
		this.activity = cropImageActivity;
	}

	/**
	 * Zooming in is left entirely to the CropImageView found by id; the activity does nothing else
	 * on this click.
	 */
	@Override
	public final void onClick(View view) {
		CropImageActivity activity = this.activity;
		// Fails right away if activity is null, before any view lookup.
		Intrinsics.checkNotNullParameter(activity, "this$0");
		((CropImageView) activity.findCachedView(R.id.cropImageView)).zoomIn();
	}
}

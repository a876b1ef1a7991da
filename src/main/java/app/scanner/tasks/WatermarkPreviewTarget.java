/*
 * Glide target that renders the same tiled watermark as WatermarkBitmapTarget on an image
 * requested at 2048 by 2048. It hands the result to the activity's onBitmapReady for preview and
 * saves nothing.
 */
package app.scanner.tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dalrerio.scanner.activities.AddWatermarkActivity;


import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.watermark.androidwm.WatermarkBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class WatermarkPreviewTarget extends CustomTarget<Bitmap> {

	public final AddWatermarkActivity activity;

	public WatermarkPreviewTarget(AddWatermarkActivity activity) {
		super(2048, 2048);
		this.activity = activity;
	}

	@Override
	public void onLoadCleared(Drawable drawable) {
	}

	@Override
	public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
		Intrinsics.checkNotNullParameter(resource, "resource");
		WatermarkBuilder watermark = WatermarkBuilder.create(this.activity, resource);
		watermark.setTileMode(true);
		// The text is rebuilt on each load, so reloading the preview picks up the current
		// watermark settings.
		watermark.loadWatermarkText(this.activity.buildWatermarkText());
		Bitmap bitmap = watermark.getWatermark().getOutputImage();
		Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
		this.activity.onBitmapReady(bitmap);
	}
}

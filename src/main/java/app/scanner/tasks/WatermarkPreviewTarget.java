package app.scanner.tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dalrerio.scanner.activities.AddWatermarkActivity;

import app.core.commons.activities.BaseActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.watermark.androidwm.WatermarkBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class WatermarkPreviewTarget extends CustomTarget<Bitmap> {

	public final AddWatermarkActivity activity;

	public WatermarkPreviewTarget(AddWatermarkActivity addWatermarkActivity) {
		super(2048, 2048);
		this.activity = addWatermarkActivity;
	}

	@Override
	public void onLoadCleared(Drawable drawable) {
	}

	@Override
	public void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
		Bitmap bitmap = (Bitmap) obj;
		Intrinsics.checkNotNullParameter(bitmap, "resource");
		WatermarkBuilder watermark = WatermarkBuilder.create(this.activity, bitmap);
		watermark.setTileMode(true);
		watermark.loadWatermarkText(this.activity.buildWatermarkText());
		Bitmap bitmap2 = watermark.getWatermark().getOutputImage();
		BaseActivity baseActivity = this.activity;
		Intrinsics.checkNotNullExpressionValue(bitmap2, "bitmap");
		baseActivity.onBitmapReady(bitmap2);
	}
}

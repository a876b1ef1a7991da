/*
 * Glide target that loads the source image at a requested 2048 by 2048, tiles the activity's
 * watermark text over it and saves the result under a timestamped PNG name. On Android Q and later
 * it launches AddWatermarkSave at once. Below Q it calls requestPermission(2, ...) and leaves the
 * save to WatermarkSavePermissionCallback.
 */
package app.scanner.tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.dalrerio.scanner.activities.AddWatermarkActivity;

import java.util.Date;

import androidx.lifecycle.LifecycleOwnerKt;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.watermark.androidwm.WatermarkBuilder;

import app.util.AppUtils;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class WatermarkBitmapTarget extends CustomTarget<Bitmap> {

	public final AddWatermarkActivity activity;

	public WatermarkBitmapTarget(AddWatermarkActivity activity) {
		// Fixed request size passed to Glide instead of the size of a view.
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
		// The watermark text is built fresh for each loaded image, so it reflects the activity's
		// settings at that moment.
		watermark.loadWatermarkText(this.activity.buildWatermarkText());
		Bitmap bitmap = watermark.getWatermark().getOutputImage();
		AddWatermarkActivity activity = this.activity;
		Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
		// The name lives in a holder because both save paths receive it: the coroutine directly,
		// or the permission callback that later starts one.
		Ref.ObjectRef<String> fileName = new Ref.ObjectRef<>();
		StringBuilder sb = new StringBuilder();
		fileName.element = AppUtils.appendTimestampName("yyyyMMdd-HH-mm-ss", new Date(System.currentTimeMillis()), sb, '_', ".png");
		// The permission request is skipped from Android Q upward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddWatermarkSave(fileName, bitmap, activity, null));
		} else {
			activity.requestPermission(2, new WatermarkSavePermissionCallback(activity, fileName, bitmap));
		}
	}
}

package app.scanner.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.print.PrintHelper;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.watermark.androidwm.WatermarkBuilder;

import com.dalrerio.crop.R;
import com.dalrerio.scanner.activities.AddWatermarkActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the loaded bitmap, draws the watermark text on it and passes the result with the app
 * name to PrintHelper.
 */
public final class WatermarkImageTarget extends CustomTarget<Bitmap> {
    public final AddWatermarkActivity activity;

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap bitmap = (Bitmap) resource;
        Intrinsics.checkNotNullParameter(bitmap, "resource");
        AddWatermarkActivity addWatermarkActivity = this.activity;
        WatermarkBuilder builder = WatermarkBuilder.create(addWatermarkActivity, bitmap);
        builder.setTileMode(true);
        builder.loadWatermarkText(this.activity.buildWatermarkText());
        Bitmap bitmap2 = builder.getWatermark().getOutputImage();
        Context context = this.activity.mContext;
        if (context != null) {
            PrintHelper printer = new PrintHelper(context);
            printer.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            printer.setColorMode(PrintHelper.COLOR_MODE_COLOR);
            printer.printBitmap(this.activity.getString(R.string.app_name), bitmap2);
            return;
        }
        // mContext must be set before a load completes, or this throws
        // UninitializedPropertyAccessException.
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    public WatermarkImageTarget(AddWatermarkActivity addWatermarkActivity) {
        // The bitmap is requested at 2048×2048.
        super(2048, 2048);
        this.activity = addWatermarkActivity;
    }
}

/*
 * Glide target that prints a watermarked copy of each image loaded into it. The activity starts
 * the load. When the bitmap arrives, the activity's watermark text is tiled over it, and the
 * result goes to the system print flow, scaled to fit the page in color.
 */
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
        Intrinsics.checkNotNullParameter(resource, "resource");
        WatermarkBuilder builder = WatermarkBuilder.create(this.activity, resource);
        // Tile mode repeats the text across the whole image instead of drawing it once.
        builder.setTileMode(true);
        builder.loadWatermarkText(this.activity.buildWatermarkText());
        Bitmap bitmap = builder.getWatermark().getOutputImage();
        Context context = this.activity.mContext;
        if (context != null) {
            PrintHelper printer = new PrintHelper(context);
            printer.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            printer.setColorMode(PrintHelper.COLOR_MODE_COLOR);
            printer.printBitmap(this.activity.getString(R.string.app_name), bitmap);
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

    public WatermarkImageTarget(AddWatermarkActivity activity) {
        // Asks Glide for a bitmap sized 2048 by 2048 pixels.
        super(2048, 2048);
        this.activity = activity;
    }
}

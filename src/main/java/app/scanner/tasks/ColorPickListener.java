/*
 * Handles the result of the watermark color picker as a two-argument Kotlin function that takes
 * whether a color was picked and the color as an int. When one was picked, it stores the color on
 * the activity, recolors the swatch view and reloads the image so the new color shows in the
 * preview.
 */
package app.scanner.tasks;

import android.widget.ImageView;

import lib.app.commons.extensions.UiUtils;

import com.dalrerio.scanner.activities.AddWatermarkActivity;
import com.smart.ocr.text.scanner.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ColorPickListener extends Lambda implements Function2 {
    public final AddWatermarkActivity activity;

    @Override
    public final Object invoke(Object picked, Object color) {
        boolean isPicked = ((Boolean) picked).booleanValue();
        int pickedColor = ((Number) color).intValue();
        // A false first argument leaves the stored color and the preview untouched.
        if (isPicked) {
            AddWatermarkActivity activity = this.activity;
            activity.watermarkColor = pickedColor;
            ImageView imageView = (ImageView) activity.findCachedView(R.id.imgv_color);
            Intrinsics.checkNotNullExpressionValue(imageView, "imgv_color");
            UiUtils.applyColors(imageView, activity.watermarkColor, activity.statusBarColor);
            this.activity.loadImage();
        }
        return Unit.INSTANCE;
    }

    public ColorPickListener(AddWatermarkActivity activity) {
        super(2);
        this.activity = activity;
    }
}

// Replacement for the watermark library's WatermarkBuilder (not served here): collects the
// picture, the text and the tile mode, and draws them in getWatermark().
package com.watermark.androidwm;

import android.content.Context;
import android.graphics.Bitmap;

import com.watermark.androidwm.bean.WatermarkText;

public class WatermarkBuilder {
    private final Bitmap backgroundImage;
    private WatermarkText watermarkText;
    private boolean tileMode;

    private WatermarkBuilder(Bitmap backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public static WatermarkBuilder create(Context context, Bitmap backgroundImage) {
        return new WatermarkBuilder(backgroundImage);
    }

    public WatermarkBuilder setTileMode(boolean tileMode) {
        this.tileMode = tileMode;
        return this;
    }

    public WatermarkBuilder loadWatermarkText(WatermarkText watermarkText) {
        this.watermarkText = watermarkText;
        return this;
    }

    public Watermark getWatermark() {
        return new Watermark(backgroundImage, watermarkText, tileMode);
    }
}

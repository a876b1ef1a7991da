// Replacement for the watermark library's Watermark (not served here): draws the text onto a
// copy of the picture with Canvas, once in the middle or tiled over the whole picture, rotated
// about the middle; the given picture is left as it was.
package com.watermark.androidwm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.watermark.androidwm.bean.WatermarkText;

public class Watermark {
    private final Bitmap outputImage;

    Watermark(Bitmap backgroundImage, WatermarkText watermarkText, boolean tileMode) {
        outputImage = backgroundImage.copy(Bitmap.Config.ARGB_8888, true);
        if (watermarkText != null && !watermarkText.getText().isEmpty()) {
            draw(new Canvas(outputImage), watermarkText, tileMode);
        }
    }

    public Bitmap getOutputImage() {
        return outputImage;
    }

    private void draw(Canvas canvas, WatermarkText watermarkText, boolean tileMode) {
        int width = outputImage.getWidth();
        int height = outputImage.getHeight();
        // Sizes are given in 1/200 of the shorter side, so the text looks the same on any picture.
        float unit = Math.min(width, height) / 200f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(watermarkText.getTextColor());
        paint.setAlpha(watermarkText.getTextAlpha());
        paint.setTextSize((float) watermarkText.getTextSize() * unit);
        paint.setTextAlign(Paint.Align.CENTER);
        if (watermarkText.getTextShadowBlurRadius() > 0) {
            paint.setShadowLayer(watermarkText.getTextShadowBlurRadius() * unit,
                    watermarkText.getTextShadowXOffset() * unit, watermarkText.getTextShadowYOffset() * unit,
                    watermarkText.getTextShadowColor());
        }

        String text = watermarkText.getText();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // At least a pixel, so the tiles below always move on.
        float lineHeight = Math.max(1f, metrics.descent - metrics.ascent);
        // The baseline that puts the text's middle on a given y.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        float centerX = width / 2f;
        float centerY = height / 2f;

        canvas.save();
        canvas.rotate((float) watermarkText.getPosition().getRotation(), centerX, centerY);
        if (!tileMode) {
            canvas.drawText(text, centerX, centerY + baselineShift, paint);
        } else {
            // Rows of the text with gaps, every other row shifted by half a step, over a square
            // that covers the picture at any rotation.
            float stepX = paint.measureText(text) + 2 * lineHeight;
            float stepY = 3 * lineHeight;
            float half = (float) Math.hypot(width, height) / 2f + stepX;
            int row = 0;
            for (float y = centerY - half; y <= centerY + half; y += stepY, row++) {
                float shift = (row % 2 == 0) ? 0 : stepX / 2f;
                for (float x = centerX - half + shift; x <= centerX + half; x += stepX) {
                    canvas.drawText(text, x, y + baselineShift, paint);
                }
            }
        }
        canvas.restore();
    }
}

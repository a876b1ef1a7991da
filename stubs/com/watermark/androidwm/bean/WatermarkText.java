// Replacement for the watermark library's WatermarkText (not served here): the text to draw and
// how. Size and shadow are in units of 1/200 of the picture's shorter side; alpha is 0-255.
package com.watermark.androidwm.bean;

import android.graphics.Color;
import android.widget.EditText;

public class WatermarkText {
    private final String text;
    private int textColor = Color.BLACK;
    private int textAlpha = 50;
    private double textSize = 20;
    private float textShadowBlurRadius;
    private float textShadowXOffset;
    private float textShadowYOffset;
    private int textShadowColor = Color.WHITE;
    private final WatermarkPosition position = new WatermarkPosition();

    public WatermarkText(EditText editText) {
        this.text = editText.getText().toString();
    }

    public WatermarkText setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public WatermarkText setTextAlpha(int alpha) {
        this.textAlpha = alpha;
        return this;
    }

    public WatermarkText setTextSize(double size) {
        this.textSize = size;
        return this;
    }

    public WatermarkText setTextShadow(float blurRadius, float shadowDx, float shadowDy, int color) {
        this.textShadowBlurRadius = blurRadius;
        this.textShadowXOffset = shadowDx;
        this.textShadowYOffset = shadowDy;
        this.textShadowColor = color;
        return this;
    }

    public WatermarkPosition getPosition() {
        return position;
    }

    // The getters below are read by the builder when it draws.

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public double getTextSize() {
        return textSize;
    }

    public float getTextShadowBlurRadius() {
        return textShadowBlurRadius;
    }

    public float getTextShadowXOffset() {
        return textShadowXOffset;
    }

    public float getTextShadowYOffset() {
        return textShadowYOffset;
    }

    public int getTextShadowColor() {
        return textShadowColor;
    }
}

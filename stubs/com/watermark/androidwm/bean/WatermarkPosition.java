// Replacement for the watermark library's WatermarkPosition (not served here): the rotation of
// the text in degrees.
package com.watermark.androidwm.bean;

public class WatermarkPosition {
    private double rotation;

    public WatermarkPosition setRotation(double rotation) {
        this.rotation = rotation;
        return this;
    }

    // Read by the builder when it draws.
    public double getRotation() {
        return rotation;
    }
}

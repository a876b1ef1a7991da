// Replacement for the outside image library's ReadFile (not served here): copies a Bitmap's
// pixels into a 32-bit Pix.
package com.googlecode.leptonica.android;

import android.graphics.Bitmap;

public final class ReadFile {

    private ReadFile() {
    }

    /**
     * Any bitmap config is read and a failed copy gives null here; the library's readBitmap
     * rejects bitmaps that are not ARGB_8888 and throws on failure.
     */
    public static Pix readBitmap(Bitmap bmp) {
        if (bmp == null) {
            throw new IllegalArgumentException("Source bitmap must be non-null");
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] data = new int[width * height];
        bmp.getPixels(data, 0, width, 0, 0, width, height);
        long handle = Pix.register(width, height, 32, data);
        return handle != 0 ? new Pix(handle) : null;
    }
}

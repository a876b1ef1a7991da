// Replacement for the outside image library's WriteFile (not served here): copies a Pix's pixels
// into an ARGB_8888 Bitmap (grey pixels as opaque grey).
package com.googlecode.leptonica.android;

import android.graphics.Bitmap;

public final class WriteFile {

    private WriteFile() {
    }

    public static Bitmap writeBitmap(Pix pix) {
        if (pix == null) {
            throw new IllegalArgumentException("Source pix must be non-null");
        }
        int[] dims = new int[3];
        if (!Pix.nativeGetDimensions(pix.getNativePix(), dims)) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(dims[0], dims[1], Bitmap.Config.ARGB_8888);
        if (!nativeWriteBitmap(pix.getNativePix(), bitmap)) {
            bitmap.recycle();
            return null;
        }
        return bitmap;
    }

    /** Writes the pix into the top-left corner of dst; false when dst is smaller than the pix. */
    public static boolean nativeWriteBitmap(long pix, Bitmap dst) {
        Pix.Image image = Pix.image(pix);
        if (image == null || dst == null || dst.getWidth() < image.width || dst.getHeight() < image.height) {
            return false;
        }
        int[] argb = image.data;
        if (image.depth == 8) {
            argb = new int[image.data.length];
            for (int i = 0; i < argb.length; i++) {
                int g = image.data[i] & 0xFF;
                argb[i] = 0xFF000000 | g << 16 | g << 8 | g;
            }
        }
        dst.setPixels(argb, 0, image.width, 0, 0, image.width, image.height);
        return true;
    }
}

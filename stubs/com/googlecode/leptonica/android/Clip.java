// Replacement for the outside image library's Clip (not served here): cuts the part of a Pix that
// lies inside a Box.
package com.googlecode.leptonica.android;

public final class Clip {

    private Clip() {
    }

    /** A new pix of the box clipped to the image; 0 when they do not overlap. */
    public static long nativeClipRectangle2(long nativePix, long nativeBox) {
        Pix.Image src = Pix.image(nativePix);
        int[] box = Box.box(nativeBox);
        if (src == null || box == null) {
            return 0;
        }
        int left = Math.max(0, box[0]);
        int top = Math.max(0, box[1]);
        int right = Math.min(src.width, box[0] + box[2]);
        int bottom = Math.min(src.height, box[1] + box[3]);
        if (right <= left || bottom <= top) {
            return 0;
        }
        int width = right - left;
        int height = bottom - top;
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(src.data, (top + y) * src.width + left, out, y * width, width);
        }
        return Pix.register(width, height, src.depth, out);
    }
}

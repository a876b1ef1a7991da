// Replacement for the outside image library's Rotate (not served here): rotates a Pix by quarter
// turns clockwise.
package com.googlecode.leptonica.android;

public final class Rotate {

    private Rotate() {
    }

    /** quads: the number of 90 degree clockwise turns (0..3). */
    public static Pix rotateOrth(Pix pixs, int quads) {
        if (pixs == null) {
            throw new IllegalArgumentException("Source pix must be non-null");
        }
        Pix.Image src = Pix.image(pixs.getNativePix());
        // A quads value outside 0..3 gives null here, where the library's rotateOrth throws
        // IllegalArgumentException.
        if (src == null || quads < 0 || quads > 3) {
            return null;
        }
        int width = quads % 2 == 0 ? src.width : src.height;
        int height = quads % 2 == 0 ? src.height : src.width;
        int[] out = new int[width * height];
        for (int y = 0; y < src.height; y++) {
            for (int x = 0; x < src.width; x++) {
                int nx;
                int ny;
                if (quads == 1) {
                    nx = src.height - 1 - y;
                    ny = x;
                } else if (quads == 2) {
                    nx = src.width - 1 - x;
                    ny = src.height - 1 - y;
                } else if (quads == 3) {
                    nx = y;
                    ny = src.width - 1 - x;
                } else {
                    nx = x;
                    ny = y;
                }
                out[ny * width + nx] = src.data[y * src.width + x];
            }
        }
        return new Pix(Pix.register(width, height, src.depth, out));
    }
}

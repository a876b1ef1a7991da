// Replacement for the outside image library's Scale (not served here): bilinear scaling of a Pix,
// each channel on its own.
package com.googlecode.leptonica.android;

public final class Scale {

    private Scale() {
    }

    public static Pix scale(Pix pixs, float scale) {
        if (pixs == null) {
            throw new IllegalArgumentException("Source pix must be non-null");
        }
        Pix.Image src = Pix.image(pixs.getNativePix());
        // A scale of zero or less gives a Pix with handle 0 here, where the library's scale throws
        // IllegalArgumentException for a factor that is not positive.
        if (src == null || scale <= 0f) {
            return new Pix(0);
        }
        int width = Math.max(1, Math.round(src.width * scale));
        int height = Math.max(1, Math.round(src.height * scale));
        int[] out = new int[width * height];
        int channels = src.depth == 8 ? 1 : 4;
        for (int y = 0; y < height; y++) {
            float sy = Math.min(src.height - 1, Math.max(0f, (y + 0.5f) / scale - 0.5f));
            int y0 = (int) sy;
            int y1 = Math.min(src.height - 1, y0 + 1);
            float fy = sy - y0;
            for (int x = 0; x < width; x++) {
                float sx = Math.min(src.width - 1, Math.max(0f, (x + 0.5f) / scale - 0.5f));
                int x0 = (int) sx;
                int x1 = Math.min(src.width - 1, x0 + 1);
                float fx = sx - x0;
                int p00 = src.data[y0 * src.width + x0];
                int p10 = src.data[y0 * src.width + x1];
                int p01 = src.data[y1 * src.width + x0];
                int p11 = src.data[y1 * src.width + x1];
                int value = 0;
                for (int c = 0; c < channels; c++) {
                    int shift = c * 8;
                    float top = ((p00 >>> shift) & 0xFF) * (1 - fx) + ((p10 >>> shift) & 0xFF) * fx;
                    float bottom = ((p01 >>> shift) & 0xFF) * (1 - fx) + ((p11 >>> shift) & 0xFF) * fx;
                    value |= (Math.round(top * (1 - fy) + bottom * fy) & 0xFF) << shift;
                }
                out[y * width + x] = value;
            }
        }
        return new Pix(Pix.register(width, height, src.depth, out));
    }
}

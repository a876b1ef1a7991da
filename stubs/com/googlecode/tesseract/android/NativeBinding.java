// Replacement for the outside OCR engine's page-processing binding (not served here), in pure
// Java: convertBookPage2 binarises the page with Sauvola's local threshold.
package com.googlecode.tesseract.android;

import com.googlecode.leptonica.android.Convert;
import com.googlecode.leptonica.android.Pix;

public class NativeBinding {
    private static final double K = 0.34;
    private static final double R = 128.0;

    private boolean destroyed;

    public NativeBinding() {
    }

    /** A new 8-bit pix handle of the page in black (0) and white (255); 0 after destroy. */
    public long convertBookPage2(Pix pix) {
        if (destroyed || pix == null) {
            return 0;
        }
        Pix grey = Convert.convertTo8(pix);
        int w = grey.getWidth();
        int h = grey.getHeight();
        byte[] data = grey.getData();
        grey.recycle();
        if (data == null) {
            return 0;
        }
        // Integral images of the values and their squares for the local mean and deviation.
        long[] sum = new long[(w + 1) * (h + 1)];
        long[] sumSq = new long[(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            long rowSum = 0;
            long rowSq = 0;
            for (int x = 0; x < w; x++) {
                int v = data[y * w + x] & 0xFF;
                rowSum += v;
                rowSq += (long) v * v;
                sum[(y + 1) * (w + 1) + x + 1] = sum[y * (w + 1) + x + 1] + rowSum;
                sumSq[(y + 1) * (w + 1) + x + 1] = sumSq[y * (w + 1) + x + 1] + rowSq;
            }
        }
        int half = Math.max(7, Math.min(w, h) / 40);
        byte[] out = new byte[w * h];
        for (int y = 0; y < h; y++) {
            int y0 = Math.max(0, y - half);
            int y1 = Math.min(h, y + half + 1);
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - half);
                int x1 = Math.min(w, x + half + 1);
                int n = (x1 - x0) * (y1 - y0);
                long s = sum[y1 * (w + 1) + x1] - sum[y0 * (w + 1) + x1] - sum[y1 * (w + 1) + x0] + sum[y0 * (w + 1) + x0];
                long sq = sumSq[y1 * (w + 1) + x1] - sumSq[y0 * (w + 1) + x1] - sumSq[y1 * (w + 1) + x0] + sumSq[y0 * (w + 1) + x0];
                double mean = (double) s / n;
                double deviation = Math.sqrt(Math.max(0.0, (double) sq / n - mean * mean));
                double threshold = mean * (1 + K * (deviation / R - 1));
                out[y * w + x] = (byte) ((data[y * w + x] & 0xFF) > threshold ? 255 : 0);
            }
        }
        Pix result = Pix.createFromPix(out, w, h, 8);
        return result != null ? result.getNativePix() : 0;
    }

    public void destroy() {
        destroyed = true;
    }
}

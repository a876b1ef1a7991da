// Java body of the native projective warp of the outside image library (not served here).
package com.googlecode.leptonica.android;

final class ProjectiveWarp {

    private ProjectiveWarp() {
    }

    /**
     * The Java body of Projective.nativeProjectivePtaGray (outside code whose native library is
     * not served), done on the 8-bit grey form of the image. The output has the input's size;
     * each output pixel is mapped through the 4-point projective transform from dstPoints to srcPoints and read
     * bilinearly, white where it falls outside the image.
     */
    static long warpGray(long pixPointer, float[] dstPoints, float[] srcPoints) {
        Pix.Image src = Pix.grey(pixPointer);
        double[] c = projectiveCoeffs(dstPoints, srcPoints);
        if (src == null || c == null) {
            return 0;
        }
        int w = src.width;
        int h = src.height;
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double den = c[6] * x + c[7] * y + 1.0;
                double sx = (c[0] * x + c[1] * y + c[2]) / den;
                double sy = (c[3] * x + c[4] * y + c[5]) / den;
                int x0 = (int) Math.floor(sx);
                int y0 = (int) Math.floor(sy);
                if (x0 < 0 || y0 < 0 || x0 >= w || y0 >= h) {
                    out[y * w + x] = 255;
                    continue;
                }
                int x1 = Math.min(w - 1, x0 + 1);
                int y1 = Math.min(h - 1, y0 + 1);
                double fx = sx - x0;
                double fy = sy - y0;
                double top = src.data[y0 * w + x0] * (1 - fx) + src.data[y0 * w + x1] * fx;
                double bottom = src.data[y1 * w + x0] * (1 - fx) + src.data[y1 * w + x1] * fx;
                out[y * w + x] = (int) Math.round(top * (1 - fy) + bottom * fy);
            }
        }
        return Pix.register(w, h, 8, out);
    }

    /**
     * The 8 coefficients of x' = (c0 x + c1 y + c2) / (c6 x + c7 y + 1),
     * y' = (c3 x + c4 y + c5) / (c6 x + c7 y + 1) taking the 4 points of from onto those of to;
     * null when the points are degenerate.
     */
    static double[] projectiveCoeffs(float[] from, float[] to) {
        if (from == null || to == null || from.length < 8 || to.length < 8) {
            return null;
        }
        double[][] a = new double[8][9];
        for (int i = 0; i < 4; i++) {
            double x = from[2 * i];
            double y = from[2 * i + 1];
            double u = to[2 * i];
            double v = to[2 * i + 1];
            a[2 * i] = new double[]{x, y, 1, 0, 0, 0, -x * u, -y * u, u};
            a[2 * i + 1] = new double[]{0, 0, 0, x, y, 1, -x * v, -y * v, v};
        }
        // Gaussian elimination with partial pivoting
        for (int col = 0; col < 8; col++) {
            int pivot = col;
            for (int row = col + 1; row < 8; row++) {
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) {
                    pivot = row;
                }
            }
            if (Math.abs(a[pivot][col]) < 1e-12) {
                return null;
            }
            double[] tmp = a[col];
            a[col] = a[pivot];
            a[pivot] = tmp;
            for (int row = 0; row < 8; row++) {
                if (row != col) {
                    double f = a[row][col] / a[col][col];
                    for (int k = col; k < 9; k++) {
                        a[row][k] -= f * a[col][k];
                    }
                }
            }
        }
        double[] c = new double[8];
        for (int i = 0; i < 8; i++) {
            c[i] = a[i][8] / a[i][i];
        }
        return c;
    }
}

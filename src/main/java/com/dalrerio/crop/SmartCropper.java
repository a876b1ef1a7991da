/*
 * Works on ARGB pixel arrays read with getPixels. The two filters build new bitmaps from those
 * arrays and are independent of each other. scan shrinks the image so its long side is at most
 * SCAN_SIZE, turns it grey with luminance, and picks a threshold with otsu. It then decides from
 * the border pixels which side of that threshold is the page, and has largestRegion flood-fill
 * that side. The extreme points found in the small copy are scaled back to the source bitmap's
 * pixels. All helpers are static and share no state.
 */
package com.dalrerio.crop;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

/**
 * Page finding and the document filters of the crop screen, on the pixels alone.
 */
public final class SmartCropper {
    /** Long side of the copy the page is looked for in. */
    private static final int SCAN_SIZE = 256;

    /**
     * Only static methods, so no instance is ever made.
     */
    private SmartCropper() {
    }

    /**
     * Black and white document look: grey, then every pixel black when it is clearly darker than
     * its neighbourhood (adaptive mean threshold), else white. A null bitmap gives null.
     */
    public static Bitmap adjustForSketch(Bitmap src) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] gray = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // A grey value of 0-255 for each pixel.
            gray[i] = luminance(pixels[i]);
        }
        // Integral image: sum of the grey values above and left of each point.
        long[] sums = new long[(width + 1) * (height + 1)];
        // sums has an extra leading row and column of zeros. Entry (y+1, x+1) holds the total of
        // gray over rows 0..y and columns 0..x: the entry above it plus this row's running total.
        for (int y = 0; y < height; y++) {
            long row = 0;
            for (int x = 0; x < width; x++) {
                row += gray[y * width + x];
                sums[(y + 1) * (width + 1) + x + 1] = sums[y * (width + 1) + x + 1] + row;
            }
        }
        // The window half-size is one sixteenth of the shorter side, never below 7. A 1600x1200
        // image gives 75; a 100x100 one gives 7.
        int radius = Math.max(7, Math.min(width, height) / 16);
        for (int y = 0; y < height; y++) {
            // The window is clipped at the image edges, so pixels near the border average over
            // fewer neighbours.
            int top = Math.max(0, y - radius);
            int bottom = Math.min(height, y + radius + 1);
            for (int x = 0; x < width; x++) {
                int left = Math.max(0, x - radius);
                int right = Math.min(width, x + radius + 1);
                // Four lookups in the integral table give the sum over the clipped window in
                // constant time, whatever the radius.
                long sum = sums[bottom * (width + 1) + right] - sums[top * (width + 1) + right]
                        - sums[bottom * (width + 1) + left] + sums[top * (width + 1) + left];
                // The sum is divided by the clipped window's actual area, so edge windows still
                // give a true mean.
                int mean = (int) (sum / ((long) (right - left) * (bottom - top)));
                // A pixel turns black only when it is more than 10 levels below its local mean.
                // With a mean of 200, a value of 185 gives black and 195 gives white, so flat
                // areas come out white.
                pixels[y * width + x] = gray[y * width + x] < mean - 10 ? Color.BLACK : Color.WHITE;
            }
        }
        // A new opaque bitmap. Any transparency in the source is not carried over.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Auto levels: each colour channel is stretched so its 1% and 99% points become 0 and 255.
     */
    public static Bitmap adjustColorLevel(Bitmap src) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        // One 256-bin histogram for each of red, green and blue. Alpha is not counted.
        int[][] histograms = new int[3][256];
        for (int pixel : pixels) {
            histograms[0][Color.red(pixel)]++;
            histograms[1][Color.green(pixel)]++;
            histograms[2][Color.blue(pixel)]++;
        }
        int[][] tables = new int[3][256];
        for (int c = 0; c < 3; c++) {
            // low is the first level, from the dark end, whose cumulative count exceeds 1% of the
            // pixels.
            int low = percentile(histograms[c], pixels.length / 100);
            // The same search is run over the reversed histogram, which starts from the bright
            // end, and 255 minus its result gives high.
            int high = 255 - percentile(reversed(histograms[c]), pixels.length / 100);
            for (int v = 0; v < 256; v++) {
                // Stretches low..high linearly onto 0..255, clamped. With low 20 and high 220, the
                // value 120 becomes 100*255/200 = 127. When high is not above low (a flat
                // channel), the channel is left unchanged, which also avoids dividing by zero.
                tables[c][v] = high <= low ? v : clamp((v - low) * 255 / (high - low));
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // Alpha is kept; only the three colour channels go through their tables.
            pixels[i] = Color.argb(Color.alpha(pixel), tables[0][Color.red(pixel)],
                    tables[1][Color.green(pixel)], tables[2][Color.blue(pixel)]);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The page's corners (top-left, top-right, bottom-right, bottom-left) in the bitmap's pixels:
     * the largest region that stands apart from the border's colour (Otsu threshold on a small grey
     * copy). Without such a region, the corners of the whole bitmap.
     */
    public static Point[] scan(Bitmap src) {
        // Unlike the filters there is no null check, so src must be non-null.
        int width = src.getWidth();
        int height = src.getHeight();
        // The image is only ever shrunk. A 4000x3000 image gives a scale of 0.064 and a 256x192
        // copy; an image already within 256 keeps a scale of 1.
        float scale = Math.min(1f, (float) SCAN_SIZE / Math.max(width, height));
        // The max with 1 keeps a very thin image from rounding to zero pixels.
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] histogram = new int[256];
        for (int i = 0; i < pixels.length; i++) {
            // From here on, pixels holds grey values instead of colours.
            pixels[i] = luminance(pixels[i]);
            histogram[pixels[i]]++;
        }
        int threshold = otsu(histogram, pixels.length);
        // The border's majority side of the threshold is the background.
        int borderBright = 0;
        int borderCount = 0;
        for (int x = 0; x < w; x++) {
            // Samples the top and bottom rows. The column loop below counts the four corners a
            // second time, in both the count and the vote.
            borderBright += (pixels[x] > threshold ? 1 : 0) + (pixels[(h - 1) * w + x] > threshold ? 1 : 0);
            borderCount += 2;
        }
        for (int y = 0; y < h; y++) {
            borderBright += (pixels[y * w] > threshold ? 1 : 0) + (pixels[y * w + w - 1] > threshold ? 1 : 0);
            borderCount += 2;
        }
        // If fewer than half the border samples are bright, the border is dark and the page is
        // taken to be the bright side. A tie counts as a bright border, so the page is then the
        // dark side.
        boolean pageBright = borderBright * 2 < borderCount;
        int[] best = largestRegion(pixels, w, h, threshold, pageBright);
        // These corners use width and height, one past the last pixel, the same as the
        // whole-bitmap frame in CropImageView.
        Point[] full = {new Point(0, 0), new Point(width, 0), new Point(width, height), new Point(0, height)};
        // A region smaller than a twentieth of the small copy is ignored; for 256x192 that is 2457
        // pixels. best is null when no pixel lies on the page's side.
        if (best == null || best[8] < w * h / 20) {
            return full;
        }
        Point[] corners = new Point[4];
        for (int i = 0; i < 4; i++) {
            // Adding 0.5 takes the pixel's centre before dividing by the scale. With a scale of
            // 0.064, x = 100 maps to round(100.5/0.064) = 1570.
            int x = Math.round((best[2 * i] + 0.5f) / scale);
            int y = Math.round((best[2 * i + 1] + 0.5f) / scale);
            // Clamped to 0..width and 0..height, the same range as the whole-bitmap corners.
            corners[i] = new Point(Math.max(0, Math.min(width, x)), Math.max(0, Math.min(height, y)));
        }
        return corners;
    }

    /**
     * Flood-fills the pixels on the page's side of the threshold; for the largest region, returns
     * its four extreme points (smallest x+y, largest x-y, largest x+y, smallest x-y) and its size.
     */
    private static int[] largestRegion(int[] gray, int w, int h, int threshold, boolean pageBright) {
        // seen is shared across all start pixels, so each pixel is queued at most once over the
        // whole scan.
        boolean[] seen = new boolean[w * h];
        // One queue sized for the whole image is reused by every region. A region never exceeds
        // w*h pixels, so tail stays in bounds.
        int[] queue = new int[w * h];
        int[] best = null;
        for (int start = 0; start < gray.length; start++) {
            if (seen[start] || (gray[start] > threshold) != pageBright) {
                continue;
            }
            // Slots 0-7 hold x,y of the four extreme points in corner order; slot 8 holds the
            // pixel count.
            int[] region = {0, 0, 0, 0, 0, 0, 0, 0, 0};
            int minSum = Integer.MAX_VALUE, maxSum = Integer.MIN_VALUE;
            int minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
            int head = 0, tail = 0;
            queue[tail++] = start;
            seen[start] = true;
            while (head < tail) {
                int p = queue[head++];
                int x = p % w, y = p / w;
                // The strict comparisons keep the first pixel reached when points tie.
                if (x + y < minSum) {
                    minSum = x + y;
                    region[0] = x;
                    region[1] = y;
                }
                if (x - y > maxDiff) {
                    maxDiff = x - y;
                    region[2] = x;
                    region[3] = y;
                }
                if (x + y > maxSum) {
                    maxSum = x + y;
                    region[4] = x;
                    region[5] = y;
                }
                if (x - y < minDiff) {
                    minDiff = x - y;
                    region[6] = x;
                    region[7] = y;
                }
                // Only the four direct neighbours, no diagonals. -1 marks a neighbour outside the
                // image, so a pixel at x = w-1 does not wrap to x = 0 of the next row.
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int q : next) {
                    if (q >= 0 && !seen[q] && (gray[q] > threshold) == pageBright) {
                        seen[q] = true;
                        queue[tail++] = q;
                    }
                }
            }
            // Every queued pixel belongs to this region, so tail is its size.
            region[8] = tail;
            // A region replaces the best only when strictly larger, so among equal sizes the one
            // found first in row order wins.
            if (best == null || tail > best[8]) {
                best = region;
            }
        }
        return best;
    }

    /**
     * For each split into "v and below" and "above v", scores
     * countBelow*countAbove*(meanBelow-meanAbove)^2 and keeps the best v, the first one on ties.
     * When every pixel has the same grey level, no split has both sides non-empty and 127 is
     * returned.
     */
    private static int otsu(int[] histogram, int total) {
        long sumAll = 0;
        for (int v = 0; v < 256; v++) {
            sumAll += (long) v * histogram[v];
        }
        long sumBelow = 0;
        int countBelow = 0;
        double bestVariance = -1;
        int threshold = 127;
        for (int v = 0; v < 256; v++) {
            countBelow += histogram[v];
            sumBelow += (long) v * histogram[v];
            int countAbove = total - countBelow;
            if (countBelow == 0 || countAbove == 0) {
                continue;
            }
            double meanBelow = (double) sumBelow / countBelow;
            double meanAbove = (double) (sumAll - sumBelow) / countAbove;
            double variance = (double) countBelow * countAbove * (meanBelow - meanAbove) * (meanBelow - meanAbove);
            if (variance > bestVariance) {
                bestVariance = variance;
                threshold = v;
            }
        }
        return threshold;
    }

    /** The first value whose cumulative count exceeds the given count. */
    private static int percentile(int[] histogram, int count) {
        int sum = 0;
        for (int v = 0; v < 256; v++) {
            sum += histogram[v];
            // With fewer than 100 pixels the count is 0, so this returns the first non-empty
            // level.
            if (sum > count) {
                return v;
            }
        }
        // Reached only when the histogram's total does not exceed count.
        return 255;
    }

    private static int[] reversed(int[] histogram) {
        int[] result = new int[256];
        for (int v = 0; v < 256; v++) {
            // Bin v holds the count of level 255-v, so a search from 0 scans from the bright end.
            result[v] = histogram[255 - v];
        }
        return result;
    }

    private static int luminance(int pixel) {
        // The common luma weights, scaled by 1000. Since the weights sum to 1000, the result stays
        // within 0-255.
        return (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}

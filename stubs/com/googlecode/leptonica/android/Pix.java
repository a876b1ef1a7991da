// Replacement for the outside image library's Pix (a native wrapper, not served here), in pure
// Java: every "native pointer" is a key into a registry of real pixel buffers. Depth 32 holds one
// ARGB int per pixel, depth 8 one grey value (0..255) per pixel, row by row.
package com.googlecode.leptonica.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Pix {

    static final class Image {
        final int width;
        final int height;
        final int depth;
        final int[] data;

        Image(int width, int height, int depth, int[] data) {
            this.width = width;
            this.height = height;
            this.depth = depth;
            this.data = data;
        }
    }

    private static final Map<Long, Image> IMAGES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private final long mNativePix;
    private boolean mRecycled;

    public Pix(long nativePix) {
        mNativePix = nativePix;
    }

    /** Registers a buffer and returns its handle (0 for an empty image). */
    static long register(int width, int height, int depth, int[] data) {
        if (width <= 0 || height <= 0 || data == null || data.length < width * height) {
            return 0;
        }
        long handle = NEXT_HANDLE.getAndIncrement();
        IMAGES.put(handle, new Image(width, height, depth, data));
        return handle;
    }

    static Image image(long handle) {
        return IMAGES.get(handle);
    }

    /** The image of a handle as 8-bit grey (the same buffer when it is already grey). */
    static Image grey(long handle) {
        Image src = image(handle);
        if (src == null || src.depth == 8) {
            return src;
        }
        int[] out = new int[src.width * src.height];
        for (int i = 0; i < out.length; i++) {
            int c = src.data[i];
            out[i] = (((c >> 16) & 0xFF) * 77 + ((c >> 8) & 0xFF) * 150 + (c & 0xFF) * 29) >> 8;
        }
        return new Image(src.width, src.height, 8, out);
    }

    /**
     * Wraps a copy of raw pixel data: for depth 8 one byte per pixel, for depth 32 four bytes
     * (A, R, G, B) per pixel, row by row.
     */
    public static Pix createFromPix(byte[] pixData, int width, int height, int depth) {
        int[] data = new int[width * height];
        for (int i = 0; i < data.length; i++) {
            // Any depth but 8 is read as four bytes per pixel and kept under the given depth,
            // whereas the library also lays out packed 1-, 2-, 4- and 16-bit pixels.
            if (depth == 8) {
                data[i] = pixData[i] & 0xFF;
            } else {
                int o = i * 4;
                data[i] = (pixData[o] & 0xFF) << 24 | (pixData[o + 1] & 0xFF) << 16
                        | (pixData[o + 2] & 0xFF) << 8 | (pixData[o + 3] & 0xFF);
            }
        }
        long handle = register(width, height, depth, data);
        // A width or height of 0 or less gives null here, where the library throws
        // OutOfMemoryError when creation fails.
        return handle != 0 ? new Pix(handle) : null;
    }

    /** A copy of the pixel data in the layout createFromPix reads. */
    public byte[] getData() {
        Image image = image(mNativePix);
        if (image == null) {
            return null;
        }
        int n = image.width * image.height;
        byte[] out = new byte[image.depth == 8 ? n : n * 4];
        for (int i = 0; i < n; i++) {
            int v = image.data[i];
            if (image.depth == 8) {
                out[i] = (byte) v;
            } else {
                out[i * 4] = (byte) (v >>> 24);
                out[i * 4 + 1] = (byte) (v >> 16);
                out[i * 4 + 2] = (byte) (v >> 8);
                out[i * 4 + 3] = (byte) v;
            }
        }
        return out;
    }

    public long getNativePix() {
        return mNativePix;
    }

    public int getWidth() {
        Image image = image(mNativePix);
        return image != null ? image.width : 0;
    }

    public int getHeight() {
        Image image = image(mNativePix);
        return image != null ? image.height : 0;
    }

    public void recycle() {
        if (!mRecycled) {
            nativeDestroy(mNativePix);
            mRecycled = true;
        }
    }

    /** Fills width, height and depth; false for an unknown handle. */
    public static boolean nativeGetDimensions(long pix, int[] dims) {
        Image image = image(pix);
        if (image == null) {
            return false;
        }
        dims[0] = image.width;
        dims[1] = image.height;
        dims[2] = image.depth;
        return true;
    }

    public static void nativeDestroy(long pix) {
        IMAGES.remove(pix);
    }
}

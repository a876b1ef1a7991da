// Replacement for the outside image library's Box (not served here): rectangles kept in a
// registry, each "native pointer" a key into it.
package com.googlecode.leptonica.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Box {

    private static final Map<Long, int[]> BOXES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private Box() {
    }

    static int[] box(long handle) {
        return BOXES.get(handle);
    }

    /** 0 when the width or height is negative. */
    public static long nativeCreate(int x, int y, int w, int h) {
        if (w < 0 || h < 0) {
            return 0;
        }
        long handle = NEXT_HANDLE.getAndIncrement();
        BOXES.put(handle, new int[]{x, y, w, h});
        return handle;
    }

    public static int nativeGetX(long nativeBox) {
        int[] box = box(nativeBox);
        return box != null ? box[0] : 0;
    }

    public static int nativeGetY(long nativeBox) {
        int[] box = box(nativeBox);
        return box != null ? box[1] : 0;
    }

    public static int nativeGetWidth(long nativeBox) {
        int[] box = box(nativeBox);
        return box != null ? box[2] : 0;
    }

    public static int nativeGetHeight(long nativeBox) {
        int[] box = box(nativeBox);
        return box != null ? box[3] : 0;
    }

    public static void nativeDestroy(long nativeBox) {
        BOXES.remove(nativeBox);
    }
}

// The outside image library's Projective (its native library is not served here): a 4-point
// projective warp of a Pix, whose native part ProjectiveWarp does in Java.
package com.googlecode.leptonica.android;

public class Projective {
    /**
     * A null pix throws; a failed native transform returns null instead.
     */
    public static Pix projectiveTransform(Pix pix, float[] dstPoints, float[] srcPoints) {
        if (pix != null) {
            long projectedPointer = nativeProjectivePtaGray(pix.getNativePix(), dstPoints, srcPoints);
            // A zero pointer means no image was produced, so nothing is wrapped.
            if (projectedPointer != 0) {
                return new Pix(projectedPointer);
            }
            return null;
        }
        throw new IllegalArgumentException("Source pix must be non-null");
    }

    public static long nativeProjectivePtaGray(long pixPointer, float[] dstPoints, float[] srcPoints) {
        return ProjectiveWarp.warpGray(pixPointer, dstPoints, srcPoints);
    }
}

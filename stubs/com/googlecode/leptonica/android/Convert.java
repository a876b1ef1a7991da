// Replacement for the outside image library's Convert (not served here): converts a Pix to 8-bit
// grey (luminance 0.3 R + 0.59 G + 0.11 B); a grey Pix is copied.
package com.googlecode.leptonica.android;

public final class Convert {

    private Convert() {
    }

    public static Pix convertTo8(Pix pixs) {
        if (pixs == null) {
            throw new IllegalArgumentException("Source pix must be non-null");
        }
        Pix.Image grey = Pix.grey(pixs.getNativePix());
        if (grey == null) {
            // Failure gives a Pix of handle 0; the library throws instead.
            return new Pix(0);
        }
        return new Pix(Pix.register(grey.width, grey.height, 8, grey.data.clone()));
    }
}

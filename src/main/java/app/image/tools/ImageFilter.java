/*
 * Image filter choices. The constructor takes an integer code (0 to 6, matching the ordinals) but
 * does not store it.
 */
package app.image.tools;

public enum ImageFilter {
    ORIGINAL(0),
    BLACK_WHITE(1),
    SKETCH(2),
    AUTO_BRIGHT(3),
    GRAY(4),
    INVERT(5),
    BLACK_WHITE2(6);

    static {
        values();
    }

    ImageFilter(int value) {
    }
}

/*
 * PDF quality levels, each with a numeric code, a label, a short size description and a size
 * limit. The limit is 2048 for HIGH, 1536 for MEDIUM and 1024 for LOW. The enum constant names are
 * what AppPreferences stores.
 */
package app.image.tools;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PdfQuality {
    HIGH(0, "High", "big size", 2048),
    MEDIUM(1, "Medium", "normal size", 1536),
    LOW(2, "Low", "small size", 1024);

    public static final Companion companion = new Companion(null);
    /**
     * This caches values() once, because each values() call returns a new copy of the array.
     */
    public static final PdfQuality[] allValues = values();
    public final int code;
    public final String description;
    public final int sizeLimit;
    public final String label;

    PdfQuality(int code, String label, String description, int sizeLimit) {
        this.code = code;
        this.label = label;
        this.description = description;
        this.sizeLimit = sizeLimit;
    }

    /**
     * Boxes the code, so HIGH gives Integer 0 and LOW gives Integer 2.
     */
    public Integer getCode() {
        return Integer.valueOf(this.code);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}

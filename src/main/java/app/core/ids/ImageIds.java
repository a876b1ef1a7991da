/*
 * Gives today's date as an eight-digit number such as 20240131, which fits easily in an int.
 */
package app.core.ids;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day numbers for the create_date column.
 */
public final class ImageIds {

    private ImageIds() {
    }

    /**
     * Today as a yyyyMMdd number, e.g. 20240131.
     */
    public static int today() {
        // Locale.US keeps the digits ASCII, so parseInt works whatever the device locale is.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }
}

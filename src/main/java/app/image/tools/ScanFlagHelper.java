/*
 * Turns a stored integer into a flag; only the value 1 counts as on.
 */
package app.image.tools;

import com.google.gson.Gson;

public final class ScanFlagHelper {
    public ScanFlagHelper() {
        new Gson();
        new StringListType();
    }

    public final boolean isFlagOn(int value) {
        return value == 1;
    }
}

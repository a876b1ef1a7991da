/*
 * Accepts directory entries whose names start with the given prefix, ignoring the directory; the
 * logger argument is not stored.
 */
package app.nativelib;

import com.getkeepsafe.relinker.ReLinkerInstance;

import java.io.File;
import java.io.FilenameFilter;

public class PrefixFilenameFilter implements FilenameFilter {

    public final String prefix;

    public PrefixFilenameFilter(ReLinkerInstance logger, String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(prefix);
    }
}

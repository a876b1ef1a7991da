package app.nativelib;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibraryFinder implements NativeLibraryProvider {

    private static final int MAX_LIB_TRIES = 5;
    private static final int MAX_APK_TRIES = 5;

    /**
     * Matching follows APK order first and ABI order second. For example, with abis {"arm64-v8a",
     * "armeabi-v7a"}, a base APK holding only armeabi-v7a wins over a split holding arm64-v8a.
     * Returns null when no APK has the file for any ABI.
     */
    public final ApkLibEntry findLibraryEntry(Context context, String[] abis, String nativeLibraryFile, LibraryLoader logger) {
        String[] paths = getApkPaths(context);
        for (String path : paths) {
            ZipFile zipFile = null;
            // Opening the APK may fail transiently, so it is retried
            for (int i = 0; i < MAX_APK_TRIES; i++) {
                try {
                    zipFile = new ZipFile(new File(path), ZipFile.OPEN_READ);
                    break;
                } catch (IOException e) {
                }
            }
            // If all five opens failed, zipFile is still null and this APK is skipped.
            if (zipFile != null) {
                for (int i = 0; i < MAX_LIB_TRIES; i++) {
                    for (String abi : abis) {
                        // On Android the separator is '/', giving for example
                        // "lib/arm64-v8a/libfoo.so".
                        String entryPath = "lib" + File.separatorChar + abi +
                                File.separatorChar + nativeLibraryFile;
                        logger.log("Looking for %s in APK %s...", entryPath, path);
                        ZipEntry entry = zipFile.getEntry(entryPath);
                        if (entry != null) {
                            // The ZipFile is returned open so the entry's data can still be read.
                            return new ApkLibEntry(zipFile, entry);
                        }
                    }
                }
                // No match here, so the archive is closed before the next APK is tried.
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    public final String[] listLibraryNames(Context context, String bareLibraryName) {
        // Captures the ABI directory name of every lib/<abi>/<name> entry
        Pattern pattern = Pattern.compile("lib" +
                File.separatorChar + "([^\\" + File.separatorChar + "]*)" +
                File.separatorChar + Pattern.quote(String.valueOf(bareLibraryName)));
        // The set keeps one entry for an ABI found in several APKs, and the order of the returned
        // array is unspecified.
        Set<String> archs = new HashSet<>();
        for (String path : getApkPaths(context)) {
            ZipFile zipFile = null;
            try {
                // Unlike findLibraryEntry, there is no retry here: an APK that fails to open is
                // skipped.
                zipFile = new ZipFile(new File(path), ZipFile.OPEN_READ);
            } catch (IOException e) {
                continue;
            }
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                Matcher matcher = pattern.matcher(name);
                if (matcher.matches()) {
                    archs.add(matcher.group(1));
                }
            }
            try {
                zipFile.close();
            } catch (IOException e) {
            }
        }
        return archs.toArray(new String[archs.size()]);
    }

    public final String[] getApkPaths(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        String[] splitPaths = info.splitSourceDirs;
        // With no splits, the result holds only the base APK path.
        if (splitPaths == null || splitPaths.length == 0) {
            return new String[]{info.sourceDir};
        }
        String[] allPaths = new String[splitPaths.length + 1];
        allPaths[0] = info.sourceDir;
        System.arraycopy(splitPaths, 0, allPaths, 1, splitPaths.length);
        return allPaths;
    }

    /**
     * Pairs an open archive with one of its entries, so the caller can stream the entry and later
     * close the archive.
     */
    public static class ApkLibEntry {
        public ZipFile zipFile;
        public ZipEntry zipEntry;

        public ApkLibEntry(ZipFile zipFile, ZipEntry zipEntry) {
            this.zipFile = zipFile;
            this.zipEntry = zipEntry;
        }
    }
}

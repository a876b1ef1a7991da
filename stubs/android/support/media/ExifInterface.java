// Stand-in for the support library's android.support.media.ExifInterface (not served here), which
// Picasso 2.71828 reads a file's orientation with. It hands on to the served
// androidx.exifinterface.media.ExifInterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface {
    private final androidx.exifinterface.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        this.exif = new androidx.exifinterface.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}

// The host's stand-in for the device's MediaStore.Images.Media.getBitmap: under Robolectric it
// answers a blank 100x100 bitmap whatever the Uri holds, so this Robolectric shadow decodes the
// Uri's content, as the device does (an IOException when it is no picture). Registered for every
// Robolectric run by host.HostShadowProvider; unused on a device.
package host.provider;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream input = cr.openInputStream(url)) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (bitmap == null) {
                throw new IOException("not a picture: " + url);
            }
            return bitmap;
        }
    }
}

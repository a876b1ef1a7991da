// The host's stand-in for the device's YUV to JPEG encoder: under Robolectric the platform
// android.graphics.YuvImage has no native encoder behind compressToJpeg (it writes nothing), so
// this Robolectric shadow turns the NV21 frame's rectangle into RGB (the JPEG/JFIF YCbCr
// conversion) and writes it with Bitmap.compress(JPEG). Registered for every Robolectric run by
// host.HostShadowProvider; unused on a device.
package host.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage realImage;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        // The platform encoder also takes YUY2 frames; this shadow refuses every format but NV21.
        if (realImage.getYuvFormat() != ImageFormat.NV21) {
            throw new UnsupportedOperationException("the host encodes NV21 frames only");
        }
        byte[] data = realImage.getYuvData();
        int[] strides = realImage.getStrides();
        // NV21: the Y plane, then V and U interleaved for each 2x2 block.
        int chroma = strides[0] * realImage.getHeight();
        // Unlike the platform, which throws IllegalArgumentException when the rectangle is not
        // inside the image or quality is outside 0 to 100, this shadow checks neither before it
        // reads the frame.
        int width = rectangle.width();
        int height = rectangle.height();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int px = rectangle.left + x;
                int py = rectangle.top + y;
                float lum = data[py * strides[0] + px] & 0xFF;
                int vu = chroma + py / 2 * strides[1] + (px & ~1);
                int v = (data[vu] & 0xFF) - 128;
                int u = (data[vu + 1] & 0xFF) - 128;
                pixels[y * width + x] = Color.rgb(channel(lum + 1.402f * v),
                        channel(lum - 0.344136f * u - 0.714136f * v), channel(lum + 1.772f * u));
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}

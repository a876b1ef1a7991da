// The host's stand-in for the pixels of a RenderScript allocation on the device: under
// Robolectric (whose own RenderScript shadow only hands out ids) an android.renderscript.Allocation
// holds nothing, so this Robolectric shadow keeps the ARGB pixels of one made from a bitmap or
// written by host.renderscript.ShadowScriptIntrinsicBlur, and copyTo(Bitmap) puts them into the
// bitmap. Registered for every Robolectric run by host.HostShadowProvider; unused on a device.
package host.renderscript;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Type;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(Allocation.class)
public class ShadowAllocation {
    /** ARGB, row by row. */
    int[] pixels;

    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage) {
        int width = b.getWidth();
        int height = b.getHeight();
        Type type = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height).create();
        Allocation allocation = Allocation.createTyped(rs, type, mips, usage);
        ShadowAllocation shadow = Shadow.extract(allocation);
        shadow.pixels = new int[width * height];
        b.getPixels(shadow.pixels, 0, width, 0, 0, width, height);
        return allocation;
    }

    @Implementation
    protected void copyTo(Bitmap b) {
        // Unlike Allocation.copyTo, which throws RSIllegalArgumentException when the bitmap's size
        // or format does not match the allocation, this stub checks neither.
        b.setPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
    }
}

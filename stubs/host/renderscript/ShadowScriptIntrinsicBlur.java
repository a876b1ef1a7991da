// The host's stand-in for the device's RenderScript blur: under Robolectric
// android.renderscript.ScriptIntrinsicBlur has no engine behind it (forEach does nothing), so this
// Robolectric shadow blurs the input allocation's pixels into the output's (kept by
// host.renderscript.ShadowAllocation) as the device's intrinsic does: a Gaussian of
// sigma = 0.4 * radius + 0.6 over ceil(radius) pixels each side, down the columns, then along the
// rows, each channel apart, the picture's edge pixels repeated past it. Registered for every
// Robolectric run by host.HostShadowProvider; unused on a device.
package host.renderscript;

import android.renderscript.Allocation;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation ain) {
        // Unlike ScriptIntrinsicBlur, which throws RSIllegalArgumentException when the input is a
        // 1D allocation, this stub keeps any allocation unchecked.
        input = ain;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        int width = aout.getType().getX();
        int height = aout.getType().getY();
        int reach = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] weights = new float[2 * reach + 1];
        float sum = 0;
        for (int i = -reach; i <= reach; i++) {
            weights[i + reach] = (float) Math.exp(-i * i / (2 * sigma * sigma));
            sum += weights[i + reach];
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= sum;
        }
        int[] in = ((ShadowAllocation) Shadow.extract(input)).pixels;
        int[] out = new int[width * height];
        for (int shift = 0; shift < 32; shift += 8) {
            float[] plane = new float[in.length];
            for (int i = 0; i < in.length; i++) {
                plane[i] = (in[i] >>> shift) & 0xFF;
            }
            plane = blur(blur(plane, width, height, weights, true), width, height, weights, false);
            for (int i = 0; i < out.length; i++) {
                out[i] |= Math.min(255, Math.round(plane[i])) << shift;
            }
        }
        ((ShadowAllocation) Shadow.extract(aout)).pixels = out;
    }

    private static float[] blur(float[] plane, int width, int height, float[] weights, boolean down) {
        int reach = weights.length / 2;
        float[] result = new float[plane.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float value = 0;
                for (int k = -reach; k <= reach; k++) {
                    int sx = down ? x : Math.max(0, Math.min(width - 1, x + k));
                    int sy = down ? Math.max(0, Math.min(height - 1, y + k)) : y;
                    value += weights[k + reach] * plane[sy * width + sx];
                }
                result[y * width + x] = value;
            }
        }
        return result;
    }
}

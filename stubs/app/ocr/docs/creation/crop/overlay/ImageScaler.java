// Replacement for the outside crop screen's ImageScaler (not served here): scales an image so it
// fits a box, keeping its aspect ratio.
package app.ocr.docs.creation.crop.overlay;

import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.Scale;

public class ImageScaler {

    /** A new image that fits width x height, and the factor it was scaled by. */
    public ScaleResult scaleToFit(Pix pix, int width, int height) {
        float scale = Math.min((float) width / pix.getWidth(), (float) height / pix.getHeight());
        return new ScaleResult(Scale.scale(pix, scale), scale);
    }

    public static class ScaleResult {
        private final Pix pix;
        private final float scale;

        public ScaleResult(Pix pix, float scale) {
            this.pix = pix;
            this.scale = scale;
        }

        public Pix getPix() {
            return pix;
        }

        public float getScale() {
            return scale;
        }
    }
}

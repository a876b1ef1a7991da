// Replacement for the outside crop screen's CropRegion (not served here): the four corners of the
// part of the image to keep, which the crop view draws and lets be dragged.
package app.ocr.docs.creation.crop.overlay;

import android.graphics.Rect;
import android.graphics.RectF;

import com.renard.ocr.documents.creation.crop.CropImageView;

public class CropRegion {
    /** Top-left, top-right, bottom-right and bottom-left corner (x, y), in the image's pixels. */
    public final float[] trapezoid;
    private final CropImageView view;
    private final Rect imageRect;

    public CropRegion(CropImageView view, Rect imageRect, RectF cropRect) {
        this.view = view;
        this.imageRect = new Rect(imageRect);
        this.trapezoid = new float[]{
                cropRect.left, cropRect.top,
                cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom,
                cropRect.left, cropRect.bottom
        };
    }

    /** The smallest rectangle inside the image that holds the four corners. */
    public Rect getPerspectiveCorrectedBoundingRect() {
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            left = Math.min(left, trapezoid[2 * i]);
            right = Math.max(right, trapezoid[2 * i]);
            top = Math.min(top, trapezoid[2 * i + 1]);
            bottom = Math.max(bottom, trapezoid[2 * i + 1]);
        }
        Rect rect = new Rect((int) Math.floor(left), (int) Math.floor(top), (int) Math.ceil(right), (int) Math.ceil(bottom));
        rect.intersect(imageRect);
        return rect;
    }

    /** Moves corner index (0-3) to (x, y), kept inside the image. */
    public void moveCorner(int index, float x, float y) {
        trapezoid[2 * index] = Math.max(imageRect.left, Math.min(imageRect.right, x));
        trapezoid[2 * index + 1] = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        view.invalidate();
    }
}

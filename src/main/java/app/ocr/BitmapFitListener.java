/*
 * Waits until the image view has a measured size. It then sets the view's height from the bitmap's
 * aspect ratio at that width, and shows the bitmap.
 */
package app.ocr;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Once the view is measured, sets its height to match the bitmap's aspect ratio
 * and shows the bitmap.
 */
public final class BitmapFitListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final Bitmap bitmap;

    public BitmapFitListener(View view, Bitmap bitmap) {
        super();
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes that run before measuring report zero sizes. Returning here keeps the
        // listener registered until a real size arrives.
        if (this.view.getMeasuredWidth() <= 0 || this.view.getMeasuredHeight() <= 0) {
            return;
        }
        // Unregistering makes this a one-shot, so later layout passes do not resize the view
        // again.
        if (this.view.getViewTreeObserver() != null) {
            this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        AppCompatImageView imageView = (AppCompatImageView) this.view;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int height = this.bitmap.getHeight();
        // For example, a 1000x500 bitmap in a view measured 400 wide gives a height of
        // 400*500/1000 = 200. Multiplying before dividing keeps integer precision.
        layoutParams.height = imageView.getMeasuredWidth() * height / this.bitmap.getWidth();
        imageView.setImageBitmap(this.bitmap);
    }
}

// Stand-in for the zoomable image view library's PhotoView (not served here): a plain image view
// without zoom; a single tap reaches the photo-tap listener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener == null) {
                    return false;
                }
                // The library's PhotoView reports only taps on the picture; here every tap is
                // reported, so one beside the picture gives fractions outside 0 to 1, and without
                // a usable drawable they are of the view's size.
                float[] point = {e.getX() - getPaddingLeft(), e.getY() - getPaddingTop()};
                Drawable drawable = getDrawable();
                Matrix inverse = new Matrix();
                if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                        && getImageMatrix().invert(inverse)) {
                    // The view point on the drawable, then as fractions of the drawable's size.
                    inverse.mapPoints(point);
                    point[0] /= drawable.getIntrinsicWidth();
                    point[1] /= drawable.getIntrinsicHeight();
                } else {
                    point[0] /= Math.max(1, getWidth());
                    point[1] /= Math.max(1, getHeight());
                }
                onPhotoTapListener.onPhotoTap(PhotoView.this, point[0], point[1]);
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}

/*
 * Waits until the camera container has a real measured size, then unregisters itself and checks
 * the container's shape. If the container's height is less than four thirds of its width, it
 * removes the container's bottom margin. ScannerFragment registers it on the container's view tree
 * observer, and the container is fetched through the fragment's view cache.
 */
package app.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smart.ocr.text.scanner.R;

public final class CameraLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ScannerFragment fragment;
    public final View view;

    @Override
    public void onGlobalLayout() {
        // A layout pass can run before measurement. Keeping the listener attached until both sizes
        // are positive means the work runs once, on a real size.
        if (this.view.getMeasuredWidth() > 0 && this.view.getMeasuredHeight() > 0) {
            if (this.view.getViewTreeObserver() != null) {
                // Without removal, every later layout pass would run the check again.
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Drop the bottom margin when the camera area is shorter than 4:3
            ViewGroup.LayoutParams layoutParams = ((LinearLayout) this.fragment.findCachedView(R.id.linel_camera)).getLayoutParams();
            // Example: width 1080 and height 1200 give 3600 < 4320, so the margin is dropped.
            // Height 1440 gives 4320 < 4320, which is false, so the margin stays.
            if (((LinearLayout) this.fragment.findCachedView(R.id.linel_camera)).getMeasuredHeight() * 3 < ((LinearLayout) this.fragment.findCachedView(R.id.linel_camera)).getMeasuredWidth() * 4 &&
                    layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = 0;
                ((LinearLayout) this.fragment.findCachedView(R.id.linel_camera)).setLayoutParams(layoutParams);
            }
        }

    }

    public CameraLayoutListener(View view, ScannerFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }
}

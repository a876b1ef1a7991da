/*
 * Run from ScannerFragment's onCameraOpened, it measures the fragment's root layout, logs that
 * size, and sets the camera view's height. If the root's measured height is less than four thirds
 * of its measured width, the camera fills its parent; otherwise its height becomes four thirds of
 * its current width.
 */
package app.fragments;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.otaliastudios.cameraview.CameraView;
import com.smart.ocr.text.scanner.R;

public final class ScannerLayoutRunnable implements Runnable {
    public final ScannerFragment fragment;

    @Override
    public final void run() {
        ScannerFragment fragmentScreen = this.fragment;

        ViewGroup.LayoutParams layoutParams = ((CameraView) fragmentScreen.findCachedView(R.id.camera)).getLayoutParams();
        ((RelativeLayout) fragmentScreen.findCachedView(R.id.fragment_scanner)).measure(0, 0);
        int measuredSize = ((RelativeLayout) fragmentScreen.findCachedView(R.id.fragment_scanner)).getMeasuredHeight();
        String heightPart = "onCameraOpened # height:" + measuredSize + " width:";
        measuredSize = ((RelativeLayout) fragmentScreen.findCachedView(R.id.fragment_scanner)).getMeasuredWidth();
        String message = heightPart + measuredSize;
        // The size is logged at warning level, since isError is true.
        fragmentScreen.logMessage(message, true);

        // Fill the parent when the layout is shorter than 4:3, else use a 4:3 preview height
        if (((RelativeLayout) fragmentScreen.findCachedView(R.id.fragment_scanner)).getMeasuredHeight() * 3
                < ((RelativeLayout) fragmentScreen.findCachedView(R.id.fragment_scanner)).getMeasuredWidth() * 4) {
            // Example: a measured height of 1200 and width of 1080 give 3600 < 4320, so the camera
            // fills its parent.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Example: a camera width of 1080 gives 1440. Integer division truncates, so a width
            // of 1000 gives 1333.
            layoutParams.height = ((CameraView) fragmentScreen.findCachedView(R.id.camera)).getWidth() * 4 / 3;
        }

        ((CameraView) fragmentScreen.findCachedView(R.id.camera)).setLayoutParams(layoutParams);
    }

    public ScannerLayoutRunnable(ScannerFragment fragment) {
        this.fragment = fragment;
    }
}

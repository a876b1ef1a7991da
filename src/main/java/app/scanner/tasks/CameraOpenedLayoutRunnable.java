/*
 * Runnable that sizes the camera preview to its container. It measures the scanner layout and logs
 * the measured size. It then sets the camera view's height, either filling the parent or using a
 * 4:3 height taken from the camera's current width.
 */
package app.scanner.tasks;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalrerio.scanner.activities.PdfScannerActivity;
import com.otaliastudios.cameraview.CameraView;
import com.smart.ocr.text.scanner.R;

public final class CameraOpenedLayoutRunnable implements Runnable {
    public final PdfScannerActivity activity;

    @Override
    public final void run() {
        ViewGroup.LayoutParams layoutParams =
                ((CameraView) activity.findCachedView(R.id.camera)).getLayoutParams();

        // Make the camera aspect ratio fit in the layout.
        ((RelativeLayout) activity.findCachedView(R.id.fragment_scanner)).measure(0, 0);
        activity.logMessage("onCameraOpened # height:"
                + ((RelativeLayout) activity.findCachedView(R.id.fragment_scanner)).getMeasuredHeight()
                + " width:"
                + ((RelativeLayout) activity.findCachedView(R.id.fragment_scanner)).getMeasuredWidth(), true);
        // Compares height/width with 4/3 without dividing. For a layout 1080 wide and 1300 high,
        // 1300*3=3900 is below 1080*4=4320, so the container is shorter than 4:3 and the camera
        // fills it.
        if (((RelativeLayout) activity.findCachedView(R.id.fragment_scanner)).getMeasuredHeight() * 3
                < ((RelativeLayout) activity.findCachedView(R.id.fragment_scanner)).getMeasuredWidth() * 4) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Integer math, multiplying before dividing so no precision is lost: a camera 1080
            // wide gets a height of 1080*4/3 = 1440.
            layoutParams.height = ((CameraView) activity.findCachedView(R.id.camera)).getWidth() * 4 / 3;
        }
        ((CameraView) activity.findCachedView(R.id.camera)).setLayoutParams(layoutParams);
    }

    public CameraOpenedLayoutRunnable(PdfScannerActivity activity) {
        this.activity = activity;
    }
}

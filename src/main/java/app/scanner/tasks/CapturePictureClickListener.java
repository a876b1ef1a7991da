/*
 * Shutter click handler for the scanner camera. In video mode it only logs. Otherwise it starts a
 * still capture only when none is already running, and stamps the start time on the activity
 * first.
 */
package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.PdfScannerActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Mode;
import com.smart.ocr.text.scanner.R;

public final class CapturePictureClickListener implements View.OnClickListener {
    public final PdfScannerActivity activity;

    @Override
    public final void onClick(View view) {
        // The mode check comes first, so in video mode the click is only logged. In picture mode,
        // a click while a capture is running matches neither branch and does nothing.
        if (((CameraView) activity.findCachedView(R.id.camera)).getMode() == Mode.VIDEO) {
            activity.logMessage("Can't take HQ pictures while in VIDEO mode.", false);
        } else if (!((CameraView) activity.findCachedView(R.id.camera)).isTakingPicture()) {
            // lastCaptureTime is stamped only when a capture actually starts.
            activity.lastCaptureTime = System.currentTimeMillis();
            activity.logMessage("Capturing picture...", false);
            ((CameraView) activity.findCachedView(R.id.camera)).takePicture();
        }
    }

    public CapturePictureClickListener(PdfScannerActivity activity) {
        this.activity = activity;
    }
}

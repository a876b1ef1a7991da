/*
 * Handles clicks on the full-quality capture button. In video mode it only logs a refusal, and it
 * ignores clicks while a picture is in progress. Otherwise it stamps the fragment's
 * lastCaptureTime and calls takePicture, and the fragment's onPictureTaken later logs the delay
 * from that stamp.
 */
package app.fragments;

import android.view.View;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Mode;
import com.smart.ocr.text.scanner.R;

public final class CapturePhotoClickListener implements View.OnClickListener {
    public final ScannerFragment fragment;

    @Override
    public final void onClick(View view) {
        ScannerFragment fragmentScreen = this.fragment;

        if (((CameraView) fragmentScreen.findCachedView(R.id.camera)).getMode() == Mode.VIDEO) {
            fragmentScreen.logMessage("Can't take HQ pictures while in VIDEO mode.", false);
        } else if (!((CameraView) fragmentScreen.findCachedView(R.id.camera)).isTakingPicture()) {
            fragmentScreen.lastCaptureTime = System.currentTimeMillis();
            fragmentScreen.logMessage("Capturing picture...", false);
            ((CameraView) fragmentScreen.findCachedView(R.id.camera)).takePicture();
        }

    }

    public CapturePhotoClickListener(ScannerFragment fragment) {
        this.fragment = fragment;
    }
}

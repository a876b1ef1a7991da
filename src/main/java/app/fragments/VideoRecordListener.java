/*
 * Records a 5000 ms video to video.mp4 in the app's files directory when the camera is outside
 * PICTURE mode and idle. It reports the outcome through the fragment's logMessage.
 */
package app.fragments;

import android.view.View;

import com.dalrerio.scanner.App;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Mode;
import com.smart.ocr.text.scanner.R;

import java.io.File;

public final class VideoRecordListener implements View.OnClickListener {
    public final ScannerFragment host;

    public VideoRecordListener(ScannerFragment scannerFragment) {
        this.host = scannerFragment;
    }

    @Override
    public final void onClick(View view) {
        ScannerFragment fragment = this.host;
        // In PICTURE mode only a message is logged. In other modes, a camera busy taking a picture
        // or a video makes the click do nothing at all.
        if (((CameraView) fragment.findCachedView(R.id.camera)).getMode() == Mode.PICTURE) {
            fragment.logMessage("Can't record HQ videos while in PICTURE mode.", false);
        } else if (!((CameraView) fragment.findCachedView(R.id.camera)).isTakingPicture() && !((CameraView) fragment.findCachedView(R.id.camera)).isTakingVideo()) {
            fragment.logMessage("Recording for 5 seconds...", true);
            ((CameraView) fragment.findCachedView(R.id.camera)).takeVideo(new File(App.Companion.getContext().getFilesDir(), "video.mp4"), 5000);
        }
    }
}

/*
 * Records a 5000 ms video snapshot to video.mp4 in the app's files directory. It refuses while a
 * video is already being taken or when the preview is not GL_SURFACE, and logs each outcome
 * through logMessage.
 */
package app.fragments;

import android.view.View;

import com.dalrerio.scanner.App;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Preview;
import com.smart.ocr.text.scanner.R;

import java.io.File;

public final class VideoSnapshotListener implements View.OnClickListener {
    public final ScannerFragment host;

    public VideoSnapshotListener(ScannerFragment scannerFragment) {
        this.host = scannerFragment;
    }

    @Override
    public final void onClick(View view) {
        ScannerFragment fragment = this.host;
        // The checks run in order, so when a video is in progress and the preview is also wrong,
        // only "Already taking video." is logged.
        if (((CameraView) fragment.findCachedView(R.id.camera)).isTakingVideo()) {
            fragment.logMessage("Already taking video.", false);
        } else if (((CameraView) fragment.findCachedView(R.id.camera)).getPreview() != Preview.GL_SURFACE) {
            fragment.logMessage("Video snapshots are only allowed with the GL_SURFACE preview.", true);
        } else {
            fragment.logMessage("Recording snapshot for 5 seconds...", true);
            ((CameraView) fragment.findCachedView(R.id.camera)).takeVideoSnapshot(new File(App.Companion.getContext().getFilesDir(), "video.mp4"), 5000);
        }
    }
}

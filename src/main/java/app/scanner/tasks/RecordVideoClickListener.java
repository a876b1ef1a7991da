/*
 * Click handler that records a short clip from the scanner camera. In picture mode it only logs a
 * message. Otherwise it records only when neither a picture nor a video is in progress, writing to
 * video.mp4 in the app's files directory.
 */
package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.App;
import com.dalrerio.scanner.activities.PdfScannerActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Mode;
import com.smart.ocr.text.scanner.R;

import java.io.File;

public final class RecordVideoClickListener implements View.OnClickListener {
    public final PdfScannerActivity activity;

    @Override
    public final void onClick(View view) {
        if (((CameraView) activity.findCachedView(R.id.camera)).getMode() == Mode.PICTURE) {
            activity.logMessage("Can't record HQ videos while in PICTURE mode.", false);
        } else if (!((CameraView) activity.findCachedView(R.id.camera)).isTakingPicture()
                && !((CameraView) activity.findCachedView(R.id.camera)).isTakingVideo()) {
            // The 5000 passed to takeVideo is the length in milliseconds, which matches the
            // 5-second message. Every recording writes to the same path.
            activity.logMessage("Recording for 5 seconds...", true);
            ((CameraView) activity.findCachedView(R.id.camera))
                    .takeVideo(new File(App.Companion.getContext().getFilesDir(), "video.mp4"), 5000);
        }
    }

    public RecordVideoClickListener(PdfScannerActivity activity) {
        this.activity = activity;
    }
}

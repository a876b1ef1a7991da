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
        // In VIDEO mode no picture is taken; the user only gets a message.
        if (((CameraView) activity._$_findCachedViewById(R.id.camera)).getMode() == Mode.VIDEO) {
            activity.showMessage("Can't take HQ pictures while in VIDEO mode.", false);
        } else if (!((CameraView) activity._$_findCachedViewById(R.id.camera)).isTakingPicture()) {
            // cameraOpenTime is stamped only when a capture actually starts.
            activity.cameraOpenTime = System.currentTimeMillis();
            activity.showMessage("Capturing picture...", false);
            ((CameraView) activity._$_findCachedViewById(R.id.camera)).takePicture();
        }
    }

    public CapturePictureClickListener(PdfScannerActivity activity) {
        this.activity = activity;
    }
}

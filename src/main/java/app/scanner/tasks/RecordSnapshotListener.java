/*
 * Click listener on the PDF scanner screen that records a five-second video snapshot from the
 * camera view. The recording goes to video.mp4 in the app's internal files directory.
 */
package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.App;
import com.dalrerio.scanner.activities.PdfScannerActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Preview;
import com.smart.ocr.text.scanner.R;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class RecordSnapshotListener implements View.OnClickListener {

	public final PdfScannerActivity activity;

	public RecordSnapshotListener(PdfScannerActivity pdfScannerActivity) {
		this.activity = pdfScannerActivity;
	}

	@Override
	public final void onClick(View view) {
		PdfScannerActivity activity = this.activity;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		// While a recording is in progress the click only logs; this refusal passes false to
		// logMessage.
		if (((CameraView) activity.findCachedView(R.id.camera)).isTakingVideo()) {
			activity.logMessage("Already taking video.", false);
		} else if (((CameraView) activity.findCachedView(R.id.camera)).getPreview() != Preview.GL_SURFACE) {
			// Snapshots need the GL_SURFACE preview; this refusal passes true to logMessage.
			activity.logMessage("Video snapshots are only allowed with the GL_SURFACE preview.", true);
		} else {
			// The 5000 ms limit matches the message, and every recording targets the same file
			// path.
			activity.logMessage("Recording snapshot for 5 seconds...", true);
			((CameraView) activity.findCachedView(R.id.camera)).takeVideoSnapshot(new File(App.Companion.getContext().getFilesDir(), "video.mp4"), 5000);
		}
	}
}

/*
 * Click listener bound to one scanner activity; each click calls captureSnapshot on it, and the
 * view passed in is never read.
 */
package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.PdfScannerActivity;

public final class PictureSnapshotClickListener implements View.OnClickListener {
    public final PdfScannerActivity activity;

    @Override
    public final void onClick(View view) {
        // Takes a new snapshot, as the capture-shot button does.
        activity.captureSnapshot();
    }

    public PictureSnapshotClickListener(PdfScannerActivity activity) {
        this.activity = activity;
    }
}

/*
 * Forwards each click to the activity's captureSnapshot and never reads the clicked view; it keeps
 * the activity it was built with for its whole life.
 */
package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.PdfScannerActivity;

public final class CaptureShotClickListener implements View.OnClickListener {
    public final PdfScannerActivity activity;

    @Override
    public final void onClick(View view) {
        // Takes a new snapshot, as the picture-snapshot button does.
        activity.captureSnapshot();
    }

    public CaptureShotClickListener(PdfScannerActivity activity) {
        this.activity = activity;
    }
}

package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.PdfScannerActivity;

public final class PdfScannerRefreshClickListener implements View.OnClickListener {
    public final PdfScannerActivity activity;

    @Override
    public final void onClick(View view) {
        // Refresh takes a new snapshot, as the retake button does.
        activity.captureSnapshot();
    }

    public PdfScannerRefreshClickListener(PdfScannerActivity activity) {
        this.activity = activity;
    }
}

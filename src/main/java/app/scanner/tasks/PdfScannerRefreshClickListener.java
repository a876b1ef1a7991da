package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.PdfScannerActivity;

public final class PdfScannerRefreshClickListener implements View.OnClickListener {
    public final PdfScannerActivity activity;

    @Override
    public final void onClick(View view) {
        // Refresh does the same reset as the retake button.
        activity.clearState();
    }

    public PdfScannerRefreshClickListener(PdfScannerActivity activity) {
        this.activity = activity;
    }
}

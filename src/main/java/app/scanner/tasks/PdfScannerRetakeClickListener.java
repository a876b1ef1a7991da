package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.PdfScannerActivity;

public final class PdfScannerRetakeClickListener implements View.OnClickListener {
    public final PdfScannerActivity activity;

    @Override
    public final void onClick(View view) {
        // Retake takes a new snapshot, as the refresh button does.
        activity.captureSnapshot();
    }

    public PdfScannerRetakeClickListener(PdfScannerActivity activity) {
        this.activity = activity;
    }
}

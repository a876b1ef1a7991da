package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.PdfScannerActivity;

public final class PdfScannerRetakeClickListener implements View.OnClickListener {
    public final PdfScannerActivity activity;

    @Override
    public final void onClick(View view) {
        // Retake does the same reset as the refresh button.
        activity.clearState();
    }

    public PdfScannerRetakeClickListener(PdfScannerActivity activity) {
        this.activity = activity;
    }
}

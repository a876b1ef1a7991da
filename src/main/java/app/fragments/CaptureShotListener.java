package app.fragments;

import android.view.View;

import app.image.tools.UiEventLogger;

/**
 * Shutter handler that logs "scanner_act_capture_shot" and then calls captureSnapshot.
 * CaptureClickListener captures without logging.
 */
public final class CaptureShotListener implements View.OnClickListener {
    public final ScannerFragment host;

    public CaptureShotListener(ScannerFragment scannerFragment) {
        this.host = scannerFragment;
    }

    @Override
    public final void onClick(View view) {
        ScannerFragment fragment = this.host;
        UiEventLogger.logUiEvent("scanner_act_capture_shot", "click");
        fragment.captureSnapshot();
    }
}

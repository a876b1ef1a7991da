package app.fragments;

import android.view.View;

/**
 * Calls captureSnapshot directly and logs no event, unlike CaptureShotListener.
 */
public final class CaptureClickListener implements View.OnClickListener {
    public final ScannerFragment host;

    public CaptureClickListener(ScannerFragment scannerFragment) {
        this.host = scannerFragment;
    }

    @Override
    public final void onClick(View view) {
        this.host.captureSnapshot();
    }
}

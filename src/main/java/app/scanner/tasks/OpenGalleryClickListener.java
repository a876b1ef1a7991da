/*
 * Opens the list of all scanned images when a view is clicked. It starts AllScannedImageActivity
 * from the PDF scanner screen with no extras and leaves the current screen on the back stack.
 */
package app.scanner.tasks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalrerio.scanner.activities.AllScannedImageActivity;
import com.dalrerio.scanner.activities.PdfScannerActivity;

public final class OpenGalleryClickListener implements View.OnClickListener {
    public final PdfScannerActivity activity;

    public OpenGalleryClickListener(PdfScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        activity.startActivity(new Intent(activity, AllScannedImageActivity.class));
    }
}

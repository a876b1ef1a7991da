/*
 * Prints the image at the ocrImagePath of the activity's history entry. It builds a PrintHelper on
 * the activity's originContext and sets the fit and colour modes. It then turns the path into a
 * content Uri and hands that Uri to printBitmap, with the app name as the job name.
 */
package app.scanner.tasks;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.print.PrintHelper;

import lib.app.commons.extensions.UiUtils;
import app.image.tools.ScannerHistoryEntry;
import com.dalrerio.crop.R;
import com.dalrerio.scanner.activities.ScannerResultActivity;

/**
 * Sends the processed (OCR source) image to the system print dialog.
 */
public final class ResultPrintImageClickListener implements View.OnClickListener {
    public final ScannerResultActivity activity;

    @Override
    public final void onClick(View view) {
        // entry must be set before a click; it is read outside the try block.
        ScannerHistoryEntry entry = activity.entry;
        String imagePath = entry.ocrImagePath;
        Context context = activity.originContext;
        PrintHelper printHelper = new PrintHelper(context);
        // FIT keeps the whole image on the page instead of cropping it to fill.
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        // COLOR keeps the image's colours; MONOCHROME would print it in greys.
        printHelper.setColorMode(PrintHelper.COLOR_MODE_COLOR);
        try {
            // printBitmap needs a Uri, so the image file is first turned into a shareable one.
            Uri uri = UiUtils.getFileUri(activity, imagePath, "com.smart.ocr.text.scanner");
            // A null Uri leaves nothing to print, so only a generic error toast is shown.
            if (uri != null) {
                // The job name comes from the app_name string of the R class imported here, not
                // the app's own R.
                printHelper.printBitmap(activity.getString(R.string.app_name), uri);
            } else {
                UiUtils.showToast(activity, com.smart.ocr.text.scanner.R.string.unknown_error_occurred, 0, 2);
            }
        } catch (Exception e) {
            // Failures from the copy or from printBitmap surface as a toast, not as a crash.
            UiUtils.showError(activity, e, 0, 2);
        }
    }

    public ResultPrintImageClickListener(ScannerResultActivity activity) {
        this.activity = activity;
    }
}

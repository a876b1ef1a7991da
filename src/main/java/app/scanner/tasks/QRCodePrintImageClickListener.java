/*
 * On each click, prints the file at the activity's entry path. PrintHelper is set to fit the image
 * to the page in color. The path becomes a Uri through UiUtils.getFileUri, given the package name
 * string, and the job is titled with app_name.
 */
package app.scanner.tasks;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.print.PrintHelper;

import lib.app.commons.extensions.UiUtils;
import app.image.tools.ScanEntry;
import com.dalrerio.crop.R;
import com.dalrerio.scanner.activities.QRCodeResultActivity;

/**
 * Prints the entry's image file through PrintHelper, titled with the app name.
 */
public final class QRCodePrintImageClickListener implements View.OnClickListener {
    public final QRCodeResultActivity activity;

    public QRCodePrintImageClickListener(QRCodeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        QRCodeResultActivity activity = this.activity;
        // entry must be set before a click, because its path is read here with no null check.
        ScanEntry entry = activity.entry;
        String path = entry.path;
        Context context = activity.baseContext;
        // PrintHelper is built on baseContext rather than on the activity.
        PrintHelper printHelper = new PrintHelper(context);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.setColorMode(PrintHelper.COLOR_MODE_COLOR);
        try {
            Uri uri = UiUtils.getFileUri(activity, path, "com.smart.ocr.text.scanner");
            // A null uri gives a generic error toast; a thrown exception goes to showError
            // instead.
            if (uri != null) {
                // R here is the crop module's resource class, so app_name is resolved there; the
                // error toast below uses the scanner module's R.
                printHelper.printBitmap(activity.getString(R.string.app_name), uri);
            } else {
                UiUtils.showToast(activity, com.smart.ocr.text.scanner.R.string.unknown_error_occurred, 0, 2);
            }
        } catch (Exception e) {
            // Catches exceptions from both the Uri lookup and printBitmap.
            UiUtils.showError(activity, e, 0, 2);
        }
    }
}

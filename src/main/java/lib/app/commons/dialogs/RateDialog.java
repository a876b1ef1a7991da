/*
 * Builds and at once shows a rating prompt from its constructor, so creating an instance is enough
 * to display it. Only the positive button reaches rate(), which first writes the was_app_rated
 * flag and then opens the store link.
 */
package lib.app.commons.dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;

/**
 * Asks for a rating in the store and shows itself. "Rate" remembers that the app was rated and
 * opens its store page; "Later" only closes the dialog.
 */
public final class RateDialog {
    public final Activity activity;
    public final AlertDialog dialog;

    public RateDialog(Activity activity) {
        this.activity = activity;
        this.dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate_dialog_rate, (dialogInterface, which) -> rate())
                .setNegativeButton(R.string.rate_dialog_later, null)
                .create();
        this.dialog.show();
    }

    private void rate() {
        // The flag is written before the store is tried, so it stays true even when no app can
        // open the link.
        UiUtils.getPreferenceStore(activity).prefs.edit().putBoolean("was_app_rated", true).apply();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UiUtils.getStoreLink(activity))));
        } catch (ActivityNotFoundException e) {
            // If no app can handle the link, the ActivityNotFoundException is caught and a no-app
            // toast is shown.
            UiUtils.showToast(activity, R.string.no_app_found, 0, 2);
        }
    }
}

/*
 * Logs the gallery click, launches a GET_CONTENT request for an openable image, and reports launch
 * failures to the user.
 */
package app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;
import app.image.tools.UiEventLogger;

/**
 * Opens a system picker for one image. The result returns to the fragment under
 * requestPickImage.
 */
public final class GalleryPickListener implements View.OnClickListener {
    public final ScannerFragment host;

    public GalleryPickListener(ScannerFragment scannerFragment) {
        this.host = scannerFragment;
    }

    @Override
    public final void onClick(View view) {
        ScannerFragment fragment = this.host;
        UiEventLogger.logUiEvent("scanner_act_select_gallery", "click");
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        // The read and persistable grant flags are set on the request, so the picker can grant
        // read access to the returned URI and let that access be kept.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.setType("image/*");
        // If no installed app can handle the intent, a "no app found" toast appears. Any other
        // exception is shown through showError. Both messages use the hosting activity, so the
        // fragment must be attached.
        try {
            fragment.startActivityForResult(intent, fragment.requestPickImage);
        } catch (ActivityNotFoundException e) {
            FragmentActivity activity = fragment.requireActivity();
            UiUtils.showToast(activity, R.string.no_app_found, 0, 2);
        } catch (Exception e) {
            FragmentActivity activity = fragment.requireActivity();
            UiUtils.showError(activity, e, 0, 2);
        }
    }
}

/*
 * On click, asks the system for a picker that lets the user choose one openable image, and starts
 * it for a result under the activity's gallery request code, which the activity's result handling
 * must match. If no app can handle the request, a no-app toast is shown; any other failure goes to
 * the shared error display.
 */
package app.scanner.tasks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import lib.app.commons.extensions.UiUtils;

import com.dalrerio.scanner.activities.QRCodeScannerActivity;
import com.smart.ocr.text.scanner.R;

import kotlin.jvm.internal.Intrinsics;

public final class OpenGalleryListener implements View.OnClickListener {
    public final QRCodeScannerActivity activity;

    @Override
    public final void onClick(View view) {
        QRCodeScannerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        // The OPENABLE category limits results to content that can be opened as a stream.
        intent.addCategory("android.intent.category.OPENABLE");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, activity.galleryRequestCode);
        } catch (ActivityNotFoundException e) {
            UiUtils.showToast(activity, R.string.no_app_found, 0, 2);
        } catch (Exception exc) {
            UiUtils.showError(activity, exc, 0, 2);
        }
    }

    public OpenGalleryListener(QRCodeScannerActivity activity) {
        this.activity = activity;
    }
}

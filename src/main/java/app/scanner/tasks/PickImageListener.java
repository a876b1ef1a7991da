/*
 * Click listener on the PDF scanner screen that asks the system to pick an image and returns the
 * choice to the activity. Launch failures become a toast or an error message instead of a crash.
 */
package app.scanner.tasks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.dalrerio.scanner.activities.PdfScannerActivity;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PickImageListener implements View.OnClickListener {

	public final PdfScannerActivity activity;

	public PickImageListener(PdfScannerActivity pdfScannerActivity) {
		this.activity = pdfScannerActivity;
	}

	@Override
	public final void onClick(View view) {
		PdfScannerActivity activity = this.activity;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		// Lets the user choose any openable image. The result arrives with galleryRequestCode.
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.addCategory("android.intent.category.OPENABLE");
		// Requests read access and persistable access for the returned URI, so the activity can
		// read the image and keep that access.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		intent.setType("image/*");
		try {
			activity.startActivityForResult(intent, activity.galleryRequestCode);
		} catch (ActivityNotFoundException e) {
			UiUtils.showToast(activity, R.string.no_app_found, 0, 2);
		} catch (Exception e) {
			// Any other launch failure is reported through showError instead of propagating out of
			// the click.
			UiUtils.showError(activity, e, 0, 2);
		}
	}
}

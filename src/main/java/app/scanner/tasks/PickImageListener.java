package app.scanner.tasks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.dalrerio.scanner.activities.PdfScannerActivity;
import com.smart.ocr.text.scanner.R;

import app.common.util.UiUtils;

import i.n.b.j_2;

public final class PickImageListener implements View.OnClickListener {

	public final PdfScannerActivity activity;

	public PickImageListener(PdfScannerActivity pdfScannerActivity) {
		this.activity = pdfScannerActivity;
	}

	@Override
	public final void onClick(View view) {
		PdfScannerActivity activity = this.activity;
		j_2.e(activity, "this$0");
		// Lets the user choose any openable image. The result arrives with pickImageRequestCode.
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.addCategory("android.intent.category.OPENABLE");
		// 65 = FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_PERSISTABLE_URI_PERMISSION
		intent.addFlags(65);
		intent.setType("image/*");
		// A missing picker app gets its own message, and any other failure is shown as an error so
		// the click does not crash.
		try {
			activity.startActivityForResult(intent, activity.pickImageRequestCode);
		} catch (ActivityNotFoundException e) {
			UiUtils.showToast$default(activity, R.string.no_app_found, 0, 2);
		} catch (Exception e) {
			UiUtils.showError$default(activity, e, 0, 2);
		}
	}
}

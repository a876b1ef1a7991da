/*
 * Click listener on the scan result screen that shares the text in the document editor. The text
 * is read when the click happens, so any edits the user has made are included.
 */
package app.scanner.tasks;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrerio.scanner.activities.ScannerResultActivity;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ShareTextListener implements View.OnClickListener {

	public final ScannerResultActivity activity;

	public ShareTextListener(ScannerResultActivity scannerResultActivity) {
		this.activity = scannerResultActivity;
	}

	@Override
	public final void onClick(View view) {
		ScannerResultActivity activity = this.activity;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		UiUtils.shareText(activity, String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.editText_document)).getText()));
	}
}

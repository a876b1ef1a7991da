/*
 * Click listener on the scan result screen that shares the current history entry's OCR image file.
 * UiUtils.shareFile receives the image path together with a fixed identifier string.
 */
package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.ScannerResultActivity;

import lib.app.commons.extensions.UiUtils;
import app.image.tools.ScannerHistoryEntry;

import kotlin.jvm.internal.Intrinsics;

public final class ShareDocumentListener implements View.OnClickListener {

	public final ScannerResultActivity activity;

	public ShareDocumentListener(ScannerResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ScannerResultActivity activity = this.activity;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		ScannerHistoryEntry entry = activity.entry;
		// The entry must be set before any click; otherwise the uninitialised-property exception
		// is thrown and nothing is shared.
		if (entry == null) {
			Intrinsics.throwUninitializedPropertyAccessException("entry");
			throw null;
		}
		UiUtils.shareFile(activity, entry.ocrImagePath, "com.smart.ocr.text.scanner");
	}
}

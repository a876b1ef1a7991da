package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.ScannerResultActivity;

import app.common.util.UiUtils;
import app.image.tools.ScannerHistoryEntry;

import i.n.b.j_2;

public final class ShareDocumentListener implements View.OnClickListener {

	public final ScannerResultActivity activity;

	public ShareDocumentListener(ScannerResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ScannerResultActivity activity = this.activity;
		j_2.e(activity, "this$0");
		ScannerHistoryEntry entry = activity.entry;
		// entry must be set before the button can be used. A null entry throws and nothing is
		// shared.
		if (entry == null) {
			j_2.j("entry");
			throw null;
		}
		// Shares the OCR image file, not the edited text.
		UiUtils.shareFile(activity, entry.ocrImagePath, "com.smart.ocr.text.scanner");
	}
}

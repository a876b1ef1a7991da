package app.scanner.tasks;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrerio.scanner.activities.ScannerResultActivity;
import com.smart.ocr.text.scanner.R;

import app.common.util.UiUtils;

import i.n.b.j_2;

public final class ShareTextListener implements View.OnClickListener {

	public final ScannerResultActivity activity;

	public ShareTextListener(ScannerResultActivity scannerResultActivity) {
		this.activity = scannerResultActivity;
	}

	@Override
	public final void onClick(View view) {
		ScannerResultActivity activity = this.activity;
		j_2.e(activity, "this$0");
		// Shares what is in the edit box at click time, so the user's edits to the OCR result are
		// included.
		UiUtils.shareText(activity, String.valueOf(((AppCompatEditText) activity.findCachedViewById(R.id.editText_document)).getText()));
	}
}

/*
 * Sends the document text of the scanner result screen to TranslateHelper.translate on each click,
 * with the activity as the context.
 */
package app.scanner.tasks;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.ocr.translate.TranslateHelper;
import com.dalrerio.scanner.activities.ScannerResultActivity;
import com.smart.ocr.text.scanner.R;

import kotlin.jvm.internal.Intrinsics;

public final class ResultTranslateClickListener implements View.OnClickListener {

	public final ScannerResultActivity activity;

	public ResultTranslateClickListener(ScannerResultActivity scannerResultActivity) {
		this.activity = scannerResultActivity;
	}

	@Override
	public final void onClick(View view) {
		ScannerResultActivity activity = this.activity;
		// Throws a NullPointerException naming this$0 for a null activity. Empty text is passed on
		// as it is, with no check.
		Intrinsics.checkNotNullParameter(activity, "this$0");
		// The current edit-box text, including user edits, is handed over, and a new
		// TranslateHelper is created for each click.
		new TranslateHelper().translate(activity, String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.editText_document)).getText()));
	}
}

/*
 * Reads the document text box of the scanner result screen and hands it, with the activity, to a
 * PrintPdfTask that TaskRunner executes.
 */
package app.scanner.tasks;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrerio.scanner.activities.ScannerResultActivity;
import com.smart.ocr.text.scanner.R;

import app.common.concurrent.TaskRunner;

import kotlin.jvm.internal.Intrinsics;

public final class ResultPrintClickListener implements View.OnClickListener {

	public final ScannerResultActivity activity;

	public ResultPrintClickListener(ScannerResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		handleClick(this.activity, view);
	}

	/**
	 * Static, so the click logic can be called without a listener instance. The view argument is
	 * unused.
	 */
	public static void handleClick(final ScannerResultActivity activity, View view) {
		// Throws a NullPointerException naming this$0 when the activity is null, before the text
		// box is read.
		Intrinsics.checkNotNullParameter(activity, "this$0");
		// The text is read on the UI thread at click time. The PDF work is then handed to the
		// background so the click does not block.
		TaskRunner.execute(
				new PrintPdfTask(activity, String.valueOf(((AppCompatEditText) activity.findCachedView(R.id.editText_document)).getText())));
	}
}

/*
 * Runnable that switches the PdfReaderActivity's window to fullscreen when run.
 */
package app.scanner.tasks;

import android.app.Activity;
import android.view.WindowManager;

import com.dalrerio.scanner.activities.PdfReaderActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FullscreenTask implements Runnable {

	public final PdfReaderActivity activity;

	public FullscreenTask(PdfReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Activity activity = this.activity;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		Intrinsics.checkNotNullParameter(activity, "<this>");
		// addFlags only sets bits on the current window flags, so running the task again changes
		// nothing further.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}

/*
 * Runnable that, when run, shows the PdfReaderActivity's support action bar.
 */
package app.scanner.tasks;

import com.dalrerio.scanner.activities.PdfReaderActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActionBarHideTask implements Runnable {

	public final PdfReaderActivity activity;

	public ActionBarHideTask(PdfReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		androidx.appcompat.app.AppCompatActivity activity = this.activity;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
		// getSupportActionBar returns null when the activity has no action bar set, so the call is
		// then skipped.
		if (actionBar != null) {
			actionBar.show();
		}
	}
}

package app.scanner.tasks;

import com.dalrerio.scanner.activities.PdfReaderActivity;

import i.n.b.j_2;

public final class ActionBarHideTask implements Runnable {

	public final PdfReaderActivity activity;

	public ActionBarHideTask(PdfReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		d.b.c.l_2 activity = this.activity;
		j_2.e(activity, "this$0");
		d.b.c.a actionBar = activity.L();
		// Does nothing when no bar is returned.
		if (actionBar != null) {
			actionBar.x();
		}
	}
}

package app.scanner.tasks;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrerio.scanner.activities.ScannerResultActivity;
import com.smart.ocr.text.scanner.R;

import i.n.b.j_2;

public final class ExportTextListener implements View.OnClickListener {

	public final ScannerResultActivity activity;

	public ExportTextListener(ScannerResultActivity scannerResultActivity) {
		this.activity = scannerResultActivity;
	}

	@Override
	public final void onClick(View view) {
		ScannerResultActivity activity = this.activity;
		j_2.e(activity, "this$0");
		// The current edit-box text, including user edits, is handed over, and a new l_2 is
		// created for each click.
		new f.o.a.f.b.b.l_2().c(activity, String.valueOf(((AppCompatEditText) activity.findCachedViewById(R.id.editText_document)).getText()));
	}
}

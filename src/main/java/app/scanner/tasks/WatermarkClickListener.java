package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.AddWatermarkActivity;

import app.common.dialog.TextInputDialog;

import i.n.b.j_2;

public final class WatermarkClickListener implements View.OnClickListener {

	public final AddWatermarkActivity activity;

	public WatermarkClickListener(AddWatermarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AddWatermarkActivity activity = this.activity;
		j_2.e(activity, "this$0");
		// The dialog starts from the current watermark text and reports the entered text back
		// through WatermarkTextCallback.
		new TextInputDialog(activity, activity.watermarkText, false, false, null,
				new WatermarkTextCallback(activity), 28);
	}
}

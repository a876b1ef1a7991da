package app.scanner.tasks;

import android.view.View;

import com.dalrerio.scanner.activities.AddWatermarkActivity;

import app.common.dialog.ColorPickerDialog;

import kotlin.jvm.internal.Intrinsics;

public final class WatermarkClickListener implements View.OnClickListener {

	public final AddWatermarkActivity activity;

	public WatermarkClickListener(AddWatermarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AddWatermarkActivity activity = this.activity;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		// The dialog starts from the current watermark colour and reports the picked colour back
		// through ColorPickListener.
		new ColorPickerDialog(activity, activity.watermarkColor, false, false, null,
				new ColorPickListener(activity), 28);
	}
}

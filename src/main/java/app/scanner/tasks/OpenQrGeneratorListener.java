/*
 * Click listener on the QR scanner screen that starts QRCodeGenerateActivity with an explicit
 * intent and no extras. The scanner is not finished, so it stays below the generator on the back
 * stack.
 */
package app.scanner.tasks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalrerio.scanner.activities.QRCodeGenerateActivity;
import com.dalrerio.scanner.activities.QRCodeScannerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenQrGeneratorListener implements View.OnClickListener {

	public final QRCodeScannerActivity activity;

	public OpenQrGeneratorListener(QRCodeScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Activity activity = this.activity;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		activity.startActivity(new Intent(activity, QRCodeGenerateActivity.class));
	}
}

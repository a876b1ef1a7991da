/*
 * Click listener on the scan result screen that opens ShowLargeImageActivity to show the OCR image
 * of the screen's current history entry.
 */
package app.scanner.tasks;

import android.content.Intent;
import android.view.View;

import com.dalrerio.scanner.activities.ScannerResultActivity;
import com.dalrerio.scanner.activities.ShowLargeImageActivity;

import app.image.tools.ScannerHistoryEntry;

import kotlin.jvm.internal.Intrinsics;

public final class OpenLargeImageListener implements View.OnClickListener {

	public final ScannerResultActivity activity;

	public OpenLargeImageListener(ScannerResultActivity scannerResultActivity) {
		this.activity = scannerResultActivity;
	}

	@Override
	public final void onClick(View view) {
		ScannerResultActivity scannerResultActivity = this.activity;
		Intrinsics.checkNotNullParameter(scannerResultActivity, "this$0");
		ScannerHistoryEntry entry = scannerResultActivity.entry;
		// The entry must be set before any click; otherwise Kotlin's uninitialised-property
		// exception is thrown and nothing opens.
		if (entry == null) {
			Intrinsics.throwUninitializedPropertyAccessException("entry");
			throw null;
		}
		String imagePath = entry.ocrImagePath;

		Intrinsics.checkNotNullParameter(scannerResultActivity, "context");
		// Throws if the entry has no image path, before any intent is built.
		Intrinsics.checkNotNullParameter(imagePath, "imagePath");
		Intent intent = new Intent(scannerResultActivity, ShowLargeImageActivity.class);
		// The receiving activity must read the path under this exact extra key.
		intent.putExtra("ocr_image_path", imagePath);
		scannerResultActivity.startActivity(intent);
	}
}

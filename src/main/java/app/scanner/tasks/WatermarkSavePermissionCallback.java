package app.scanner.tasks;

import android.graphics.Bitmap;

import com.dalrerio.scanner.activities.AddWatermarkActivity;
import com.smart.ocr.text.scanner.R;

import app.common.util.UiUtils;

import d.s.q;

import i.n.a.l_2;
import i.n.b.k_2;
import i.n.b.n;

/**
 * Answers the storage-permission request made before saving a watermarked bitmap on Android
 * versions below 29.
 */
public final class WatermarkSavePermissionCallback extends k_2 implements l_2 {

	public final AddWatermarkActivity activity;
	public final n<String> fileName;
	public final Bitmap bitmap;

	public WatermarkSavePermissionCallback(AddWatermarkActivity addWatermarkActivity, n<String> fileName, Bitmap bitmap) {
		super(1);
		this.activity = addWatermarkActivity;
		this.fileName = fileName;
		this.bitmap = bitmap;
	}

	@Override
	public Object invoke(Object permissionGranted) {
		AddWatermarkActivity addWatermarkActivity = this.activity;
		n<String> fileName = this.fileName;
		Bitmap bitmap2 = this.bitmap;
		boolean permissionGrantedBool = ((Boolean) permissionGranted).booleanValue();
		// If granted, AddWatermarkFileSave gets the same file name and bitmap. If denied, only a
		// toast is shown and the bitmap is not saved.
		if (permissionGrantedBool) {
			f.m.a.a.M(q.a(addWatermarkActivity), null, null,
					new AddWatermarkFileSave(fileName, bitmap2, addWatermarkActivity, null), 3, null);
		} else {
			UiUtils.showToast$default(addWatermarkActivity, R.string.no_storage_permissions, 0, 2);
		}
		return i.j_2.a;
	}
}

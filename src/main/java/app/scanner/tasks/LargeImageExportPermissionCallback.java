package app.scanner.tasks;

import com.dalrerio.scanner.activities.ShowLargeImageActivity;
import com.smart.ocr.text.scanner.R;

import app.common.util.UiUtils;

import d.s.q;

import i.n.a.l_2;
import i.n.b.k_2;
import i.n.b.n;

/**
 * Receives the storage-permission answer for saving the large image.
 */
public final class LargeImageExportPermissionCallback extends k_2 implements l_2 {

	public final ShowLargeImageActivity activity;

	public final n<String> fileName;

	public LargeImageExportPermissionCallback(ShowLargeImageActivity activity, n<String> fileName) {
		super(1);
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public Object invoke(Object permissionGranted) {
		ShowLargeImageActivity showLargeImageActivity = this.activity;
		n<String> fileName = this.fileName;

		boolean permissionGrantedBool = ((Boolean) permissionGranted).booleanValue();

		// If granted, ShowImageSaveCoroutine starts with the given file name. If denied, a toast
		// is shown and nothing is saved.
		if (permissionGrantedBool) {
			f.m.a.a.M(q.a(showLargeImageActivity), null, null,
					new ShowImageSaveCoroutine(fileName, showLargeImageActivity, null), 3, null);
		} else {
			UiUtils.showToast$default(showLargeImageActivity, R.string.no_storage_permissions, 0, 2);
		}
		return i.j_2.a;
	}
}

package app.scanner.tasks;

import com.dalrerio.scanner.activities.PdfToPngActivity;
import com.smart.ocr.text.scanner.R;

import app.common.util.UiUtils;

import d.s.q;

import i.n.a.l_2;
import i.n.b.k_2;
import i.n.b.n;

/**
 * Receives the storage-permission answer. If granted, it starts PdfSaveCoroutine with the shared
 * file name; if denied, it only shows a toast and writes nothing.
 */
public final class PdfToPngPermissionCallback extends k_2 implements l_2 {

	public final PdfToPngActivity activity;
	public final n<String> fileName;

	public PdfToPngPermissionCallback(PdfToPngActivity pdfToPngActivity, n<String> fileName) {
		super(1);
		this.activity = pdfToPngActivity;
		this.fileName = fileName;
	}

	@Override
	public Object invoke(Object permissionResult) {
		// The argument must be a Boolean; any other type throws ClassCastException.
		boolean booleanValue = ((Boolean) permissionResult).booleanValue();
		PdfToPngActivity pdfToPngActivity = this.activity;
		n<String> fileName = this.fileName;
		if (booleanValue) {
			f.m.a.a.M(q.a(pdfToPngActivity), null, null, new PdfSaveCoroutine(pdfToPngActivity, fileName, null), 3, null);
		} else {
			UiUtils.showToast$default(pdfToPngActivity, R.string.no_storage_permissions, 0, 2);
		}
		return i.j_2.a;
	}
}

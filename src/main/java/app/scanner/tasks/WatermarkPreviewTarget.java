package app.scanner.tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dalrerio.scanner.activities.AddWatermarkActivity;

import app.common.base.BaseActivity;

import f.c.a.q.m.g_2;
import f.c.a.q.n.f_2;

import i.n.b.j_2;

public final class WatermarkPreviewTarget extends g_2 {

	public final AddWatermarkActivity activity;

	public WatermarkPreviewTarget(AddWatermarkActivity addWatermarkActivity) {
		super(2048, 2048);
		this.activity = addWatermarkActivity;
	}

	@Override
	public void c(Drawable drawable) {
	}

	@Override
	public void b(Object obj, f_2 transition) {
		Bitmap bitmap = (Bitmap) obj;
		j_2.e(bitmap, "resource");
		f.q.a.b watermark = new f.q.a.b(this.activity, bitmap);
		watermark.c = true;
		watermark.d = AddWatermarkActivity.buildWatermarkText(this.activity);
		Bitmap bitmap2 = watermark.a().d;
		BaseActivity baseActivity = this.activity;
		j_2.d(bitmap2, "bitmap");
		baseActivity.onBitmapReady(bitmap2);
	}
}

package app.scanner.tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.dalrerio.scanner.activities.AddWatermarkActivity;

import java.util.Date;

import d.s.q;

import f.c.a.q.m.g_2;
import f.c.a.q.n.f_2;

import i.n.b.j_2;
import i.n.b.n;

/**
 * Draws the watermark text onto the loaded bitmap and saves the result as a PNG.
 */
public final class WatermarkBitmapTarget extends g_2 {

	public final AddWatermarkActivity activity;

	public WatermarkBitmapTarget(AddWatermarkActivity addWatermarkActivity) {
		super(2048, 2048);
		this.activity = addWatermarkActivity;
	}

	@Override
	public void c(Drawable drawable) {
	}

	@Override
	public void b(Object obj, f_2 transition) {
		Bitmap bitmap2 = (Bitmap) obj;
		j_2.e(bitmap2, "resource");
		f.q.a.b watermark = new f.q.a.b(this.activity, bitmap2);
		watermark.c = true;
		watermark.d = AddWatermarkActivity.buildWatermarkText(this.activity);
		Bitmap bitmap3 = watermark.a().d;
		AddWatermarkActivity addWatermarkActivity = this.activity;
		j_2.d(bitmap3, "bitmap");
		n<String> fileName = new n<>();
		StringBuilder sb = new StringBuilder();
		fileName.m = f.b.a.a.a.q("yyyyMMdd-hh-mm-ss", new Date(System.currentTimeMillis()), sb, '_', ".png");
		// From API 29 the save starts straight away. Older versions first request storage
		// permission and save only if it is granted.
		if (Build.VERSION.SDK_INT >= 29) {
			f.m.a.a.M(q.a(addWatermarkActivity), null, null, new AddWatermarkSave(fileName, bitmap3, addWatermarkActivity, null), 3, null);
		} else {
			addWatermarkActivity.requestPermission(2, new WatermarkSavePermissionCallback(addWatermarkActivity, fileName, bitmap3));
		}
	}
}

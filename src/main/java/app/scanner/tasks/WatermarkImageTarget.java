package app.scanner.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dalrerio.crop.R;
import com.dalrerio.scanner.activities.AddWatermarkActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the loaded bitmap, draws the watermark text on it and passes the result with the app
 * name to d.v.a.
 */
public final class WatermarkImageTarget extends f.c.a.q.m.g_2 {
    public final AddWatermarkActivity activity;

    @Override
    public void b(Object resource, f.c.a.q.n.f_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        Intrinsics.checkNotNullParameter(bitmap, "resource");
        AddWatermarkActivity addWatermarkActivity = this.activity;
        f.q.a.b builder = new f.q.a.b(addWatermarkActivity, bitmap);
        builder.c = true;
        builder.d = AddWatermarkActivity.buildWatermarkText(this.activity);
        Bitmap bitmap2 = builder.a().d;
        Context context = this.activity.originContext;
        if (context != null) {
            d.v.a printer = new d.v.a(context);
            printer.d_4 = 1;
            printer.e = 2;
            printer.d(this.activity.getString(R.string.app_name), bitmap2);
            return;
        }
        // originContext must be set before a load completes, or this throws
        // UninitializedPropertyAccessException.
        Intrinsics.throwUninitializedPropertyAccessException("originContext");
        throw null;
    }

    @Override
    public void c(Drawable drawable) {
    }

    public WatermarkImageTarget(AddWatermarkActivity addWatermarkActivity) {
        // The bitmap is requested at 2048×2048.
        super(2048, 2048);
        this.activity = addWatermarkActivity;
    }
}

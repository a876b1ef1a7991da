/*
 * Produces a scaled copy of a bitmap whose longer side equals the target size, as a suspend lambda
 * body. invoke creates a fresh instance through create and runs invokeSuspend, which computes the
 * new width and height and calls createScaledBitmap with filtering on.
 */
package app.scanner.tasks;

import android.graphics.Bitmap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dalrerio.scanner.activities.QRCodeScannerActivity$scaleDown$2", f = "QRCodeScannerActivity.kt", l = {}, m = "invokeSuspend")
public final class ScaleBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final int size;

    @Override
    public Object invoke(Object scope, Object completion) {
        Continuation continuation = (Continuation) completion;
        return ((ScaleBitmapCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ScaleBitmapCoroutine(bitmap, size, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        float width;
        float height;
        ResultKt.throwOnFailure(result);
        // The longer side becomes size, the aspect ratio is kept
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            width = (float) size;
            height = (float) size;
        } else {
            if (bitmap.getWidth() <= bitmap.getHeight()) {
                // This branch covers portrait or square bitmaps: 600x1200 with size 800 gives a
                // ratio of 0.5, a height of 800 and a width of 400.
                float ratio = (((float) bitmap.getWidth()) * 1.0f) / ((float) bitmap.getHeight());
                height = (float) size;
                width = ratio * height;
            } else {
                // This branch covers landscape bitmaps: 1200x600 with size 800 gives a width of
                // 800 and a height of 400.
                float ratio = (((float) bitmap.getHeight()) * 1.0f) / ((float) bitmap.getWidth());
                width = (float) size;
                height = ratio * width;
            }
        }
        // The int casts truncate, so 533.3 becomes 533. Bitmaps smaller than size are scaled up,
        // because nothing compares size with the current dimensions.
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }

    public ScaleBitmapCoroutine(Bitmap bitmap, int size, Continuation<? super ScaleBitmapCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.bitmap = bitmap;
        this.size = size;
    }
}

/*
 * Converts an Android bitmap into a ZXing BinaryBitmap that a barcode reader can decode, as the
 * body of a suspend lambda. invoke builds a fresh instance through create and runs invokeSuspend
 * at once. invokeSuspend copies the pixels into an int array, wraps them as a luminance source and
 * binarizes them with HybridBinarizer.
 */
package app.scanner.tasks;

import android.graphics.Bitmap;

import kotlin.ResultKt;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dalrerio.scanner.activities.QRCodeScannerActivity$getBinaryBitmap$2", f = "QRCodeScannerActivity.kt", l = {}, m = "invokeSuspend")
public final class BinaryBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;

    @Override
    public Object invoke(Object scope, Object completion) {
        Continuation continuation = (Continuation) completion;
        return ((BinaryBitmapCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new BinaryBitmapCoroutine(bitmap, (Continuation<? super BinaryBitmapCoroutine>) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows here if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(result);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds one packed ARGB int per pixel, so a 640x480 bitmap needs 307200 entries.
        int[] pixels = new int[(width * height)];
        // Stride equals width, so rows are stored back to back starting at offset 0.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        return new BinaryBitmap(new HybridBinarizer(source));
    }

    public BinaryBitmapCoroutine(Bitmap bitmap, Continuation<? super BinaryBitmapCoroutine> continuation) {
        // Arity 2 matches the (scope, continuation) shape of Function2.
        super(2, (Continuation) continuation);
        this.bitmap = bitmap;
    }
}

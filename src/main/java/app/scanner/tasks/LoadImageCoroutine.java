/*
 * Loads an image from a content URI as a bitmap for QR scanning, choosing the decode size from the
 * image's shape. It first reads only the bounds to get the height-to-width ratio, then asks Glide
 * for an ARGB_8888 bitmap with both caches off and waits for the result. invoke builds a new
 * instance directly and runs it; create builds one without running it.
 */
package app.scanner.tasks;

import android.graphics.BitmapFactory;
import android.net.Uri;

import kotlin.ResultKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.dalrerio.scanner.activities.QRCodeScannerActivity;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dalrerio.scanner.activities.QRCodeScannerActivity$loadImage$2", f = "QRCodeScannerActivity.kt", l = {}, m = "invokeSuspend")
public final class LoadImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QRCodeScannerActivity activity;
    public final Uri uri;

    @Override
    public Object invoke(Object scope, Object completion) {
        Continuation continuation = (Continuation) completion;
        return new LoadImageCoroutine(activity, uri, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadImageCoroutine(activity, uri, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // This default bound of 2048 pixels applies when the ratio lies between 0.5 and 2
        // inclusive.
        int targetSize = 2048;
        float ratio;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decoding only fills outWidth and outHeight and
            // allocates no pixel memory, so this pass is cheap.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, opt);
            // A 1000x4000 portrait gives 4.0, and a 4000x1000 landscape gives 0.25.
            ratio = (1.0f * ((float) opt.outHeight)) / ((float) opt.outWidth);
        } catch (Exception e) {
            e.printStackTrace();
            // If the stream cannot be opened or read, the coroutine returns null instead of a
            // bitmap.
            return null;
        }
        // Very tall or wide images are loaded at a smaller size
        if (ratio > 3.0f || ratio < 0.33333334f) {
            targetSize = 1024;
        } else if (ratio > 2.0f || ratio < 0.5f) {
            targetSize = 1536;
        }
        // Memory cache is skipped, so every load decodes again; submit bounds both sides by
        // targetSize.
        FutureTarget target = Glide.with(activity).asBitmap().load(uri).skipMemoryCache(true).format(DecodeFormat.PREFER_ARGB_8888).apply(RequestOptions.skipMemoryCacheOf(
                true).diskCacheStrategy(DiskCacheStrategy.NONE)).submit(targetSize, targetSize);
        try {
            // get blocks the calling thread until Glide finishes decoding.
            return target.get();
        } catch (InterruptedException | ExecutionException e) {
            // Interruption or a failed load is rethrown as an unchecked exception, unlike the null
            // returned when reading the bounds fails.
            throw new RuntimeException(e);
        }
    }

    public LoadImageCoroutine(QRCodeScannerActivity activity, Uri uri, Continuation<? super LoadImageCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
        this.uri = uri;
    }
}

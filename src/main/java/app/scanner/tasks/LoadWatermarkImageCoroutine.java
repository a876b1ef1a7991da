/*
 * A coroutine body that loads an image from a content Uri into a Bitmap for the watermark screen.
 * load first reads only the image bounds to pick a target size from the aspect ratio. It then has
 * Glide decode the Uri at that size with memory and disk caching turned off, and blocks until the
 * Bitmap is ready. invoke and create each build a new instance with the same activity and Uri.
 * invokeSuspend returns the Bitmap, or null when measuring fails.
 */
package app.scanner.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import kotlin.ResultKt;

import com.dalrerio.scanner.activities.AddWatermarkActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.dalrerio.scanner.activities.AddWatermarkActivity$loadImage$4", f = "AddWatermarkActivity.kt", l = {}, m = "invokeSuspend")
public final class LoadWatermarkImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AddWatermarkActivity activity;
    public final Uri imageUri;

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in as the resume value is thrown before any work starts.
        ResultKt.throwOnFailure(result);
        return load(activity, imageUri);
    }

    public static Bitmap load(AddWatermarkActivity activity, Uri imageUri) {
        // Default target size of 2048 px, kept when the height/width ratio lies between 0.5 and 2.
        int dimensionPixelSize = 2048;
        // try-with-resources closes this stream once the bounds are read; Glide opens the Uri
        // again on its own.
        try (InputStream in = activity.getContentResolver().openInputStream(imageUri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, so outWidth and outHeight get filled without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            // Example: a 1000×4000 image gives 4.0 and loads at 1024, while a 3000×1200 image
            // gives 0.4 and loads at 1536.
            float ratio = (options.outHeight * 1.0f) / options.outWidth;
            // Very tall or very wide images are loaded at a smaller size
            if (ratio > 3.0f || ratio < 0.33333334f) {
                // More than 3:1 in either direction gives 1024, half the default.
                dimensionPixelSize = 1024;
            } else if (ratio > 2.0f || ratio < 0.5f) {
                // Between 2:1 and 3:1 in either direction gives 1536. Float division never throws,
                // so a zero outWidth gives infinity, which picks 1024, or NaN, which fails both
                // tests and keeps 2048.
                dimensionPixelSize = 1536;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open or measure the image ends the job with a null result instead of
            // throwing.
            return null;
        }
        // Both submit arguments are the chosen size, a square target for Glide's decode.
        // skipMemoryCache is set both directly and in the applied options, and
        // DiskCacheStrategy.NONE keeps the Bitmap out of the disk cache as well.
        FutureTarget<Bitmap> target = Glide.with(activity)
                .asBitmap()
                .load(imageUri)
                .skipMemoryCache(true).format(DecodeFormat.PREFER_ARGB_8888)
                .apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .submit(dimensionPixelSize, dimensionPixelSize);
        // Throws if submit returned null, with a message that names the call chain.
        Intrinsics.checkNotNullExpressionValue(target, "with(this@AddWatermarkAc…o(targetSize, targetSize)");
        try {
            // Blocks the coroutine until the load ends; failures surface unwrapped through
            // rethrow.
            return target.get();
        } catch (Throwable thrown) {
            // The throw satisfies the compiler; rethrow always throws itself, so it never returns
            // a value.
            throw rethrow(thrown);
        }
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The value argument is ignored; the new instance keeps this one's activity and Uri and
        // takes the given continuation.
        return (Continuation<Unit>) (Continuation) new LoadWatermarkImageCoroutine(activity, imageUri, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        Continuation completion = (Continuation) continuation;
        LoadWatermarkImageCoroutine coroutine = new LoadWatermarkImageCoroutine(activity, imageUri, completion);
        // Each call runs a fresh instance, with Unit as the initial resume value.
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }

    public LoadWatermarkImageCoroutine(AddWatermarkActivity activity, Uri uri, Continuation<? super LoadWatermarkImageCoroutine> continuation) {
        // 2 is the lambda's arity, matching Function2's scope and continuation parameters.
        super(2, (Continuation) continuation);
        this.activity = activity;
        this.imageUri = uri;
    }

    // Rethrows checked exceptions of the blocking future unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so thrown leaves as is whatever its type. The
        // throws T clause lets callers skip declaring checked exceptions.
        throw (T) thrown;
    }
}

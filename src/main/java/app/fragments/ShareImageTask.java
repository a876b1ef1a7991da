/*
 * Runs as a task with no arguments. It writes a captured picture's bytes into the share_images
 * folder of the app cache, gets a content URI for that file under the app's authority, and opens
 * TextScannerActivity with it. If no URI comes back, it shows an error toast instead. Any
 * exception is rethrown unchecked through sneakyThrow.
 */
package app.fragments;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.dalrerio.scanner.App;
import com.dalrerio.scanner.activities.TextScannerActivity;
import com.otaliastudios.cameraview.PictureResult;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ShareImageTask extends Lambda implements Function0 {
    public final PictureResult result;
    public final ScannerFragment fragment;

    @Override
    public Object invoke() {
        try {
            File target = new File(App.Companion.getContext().getCacheDir(), "share_images");
            // If the folder neither exists nor can be created, the task returns without writing or
            // launching anything.
            if (target.exists() || target.mkdirs()) {

                // Every capture reuses one file name, so each write replaces the previous image.
                String imagePath = target + "/temp_share_image.png";
                // try-with-resources closes the stream even if the write throws.
                try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(new File(imagePath)))) {
                    // The picture's bytes are written exactly as the result holds them.
                    outputStream.write(this.result.getData());
                    outputStream.flush();
                }
                FragmentActivity activity = this.fragment.requireActivity();
                // The third argument is the authority used to build the file URI.
                Uri uri = UiUtils.getFileUri(activity, imagePath, "com.smart.ocr.text.scanner");
                if (uri == null) {
                    FragmentActivity toastActivity = this.fragment.requireActivity();
                    UiUtils.showToast(toastActivity, R.string.unknown_error_occurred, 0, 2);
                } else {
                    Intent intent = new Intent(this.fragment.requireActivity(), TextScannerActivity.class);
                    intent.setData(uri);
                    // The fragment must still be attached here, because requireActivity throws
                    // otherwise and the exception propagates through the handler below.
                    this.fragment.startActivity(intent);
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this throw never completes; it only gives the catch
            // block an exit that Java accepts.
            throw sneakyThrow(throwable);
        }
        return Unit.INSTANCE;
    }

    public ShareImageTask(PictureResult result, ScannerFragment fragment) {
        super(0);
        this.result = result;
        this.fragment = fragment;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable propagates unchanged,
        // checked or not.
        throw (T) thrown;
    }
}

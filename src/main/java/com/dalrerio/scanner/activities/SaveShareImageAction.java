/*
 * Runs on TaskRunner after a picture is taken. It writes the picture bytes to one fixed file under
 * the app cache's share_images folder and turns that path into a uri. It then opens the crop
 * screen with the activity's cropRequestCode, so the result returns to
 * PdfScannerActivity.onActivityResult. Every capture overwrites the same file. If the folder can
 * neither be found nor created, nothing is written or opened.
 */
package com.dalrerio.scanner.activities;

import android.net.Uri;

import com.dalrerio.scanner.App;
import com.otaliastudios.cameraview.PictureResult;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class SaveShareImageAction extends Lambda implements Function0 {
    final PictureResult result;
    final PdfScannerActivity activity;

    /**
     * Arity 0, so TaskRunner calls invoke with no arguments.
     */
    public SaveShareImageAction(PictureResult result, PdfScannerActivity activity) {
        super(0);
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        try {
                String folderPath = App.Companion.getContext().getCacheDir() + "/" + "share_images";
                File folder = new File(folderPath);// /data/data/包名/cache/share_images
                if (folder.exists() || folder.mkdirs()) {
                    String filePath = folderPath + "/" + "temp_share_image.png";
                    // Try-with-resources closes the stream even when writing fails.
                    try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(new File(filePath)))) {
                        os.write(result.getData());
                        os.flush();
                    }
                    // A null uri shows the generic error toast instead of opening the crop screen.
                    Uri imgUri = UiUtils.getFileUri(activity, filePath, "com.smart.ocr.text.scanner");
                    if (imgUri != null) {
                        CropImageActivity2.Companion.start(activity, imgUri, activity.cropRequestCode, true, true);
                    } else {
                        UiUtils.showToast(activity, R.string.unknown_error_occurred, 0, 2);
                    }
                }
                return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Any failure, including I/O errors, propagates to TaskRunner unchanged but
            // undeclared.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

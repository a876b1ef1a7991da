/*
 * Camera screen of the scanner. onViewCreated wires the buttons' click listeners, sets up a
 * CameraView bound to this fragment's lifecycle, and asks a BaseActivity host for camera
 * permission before opening the camera. Views come from findCachedView, a map-backed cache that
 * the listener classes also use, and onDestroyView clears it. Pictures reach onPictureTaken and go
 * to ShareImageTask through TaskRunner; that task opens TextScannerActivity, and a gallery pick
 * opens the same activity from onActivityResult. The fields flashEnabled, invertColorsEnabled and
 * lastCaptureTime are state shared with the listeners that read and write them.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.util.AppUtils;

import com.dalrerio.scanner.activities.TextScannerActivity;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Preview;
import com.smart.ocr.text.scanner.R;

import app.common.concurrent.TaskRunner;
import app.core.commons.activities.BaseActivity;
import lib.app.commons.extensions.UiUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ScannerFragment extends BaseFragment {
    /**
     * Camera-library logger that logMessage writes to, at warning level for errors and info
     * otherwise.
     */
    public final CameraLogger logger;
    /**
     * Only activity results carrying this request code are handled in onActivityResult.
     */
    public int requestPickImage;
    /**
     * Start time in milliseconds of the current capture, stamped by the capture actions. 0 means
     * no stamp, and onPictureTaken resets it to 0 after each shared picture.
     */
    public long lastCaptureTime;
    /**
     * Toggle states owned here but flipped by the invert-color and flash listeners. Both start
     * false.
     */
    public boolean invertColorsEnabled;
    public boolean flashEnabled;
    public static final int ZERO = 0;
    /**
     * Maps view ids to views of the current hierarchy. Entries must not outlive that hierarchy,
     * which is why onDestroyView clears the map.
     */
    public Map<Integer, View> scannerViewCache;

    // Looks a view up once and caches it by id
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.scannerViewCache;
        View view = cache.get(id);
        if (view == null) {
            // Before the view exists, or after it is gone, getView() is null and so is the result.
            // Callers cast and dereference it directly, so they must run while the view is alive.
            View rootView = getView();
            if (rootView == null) {
                return null;
            } else {
                view = rootView.findViewById(id);
                // Misses are not cached, so a later call for the same id looks it up again.
                if (view == null) {
                    return null;
                } else {
                    cache.put(id, view);
                    return view;
                }
            }
        } else {
            return view;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery pick request is handled here.
        if (Activity.RESULT_OK == resultCode && this.requestPickImage == requestCode) {
            // A result without a data URI shows a generic error toast instead of launching
            // anything.
            if (data != null && data.getData() != null) {
                // The picked image URI becomes the intent's data, which is the same way
                // ShareImageTask hands captured pictures to this activity.
                Intent intent = new Intent(this.requireActivity(), TextScannerActivity.class);
                Uri imageUri = data.getData();
                intent.setData(imageUri);
                this.startActivity(intent);
            } else {
                FragmentActivity activity = this.requireActivity();
                UiUtils.showToast(activity, R.string.unknown_error_occurred, 0, 2);
            }
        }

    }

    /**
     * Takes a preview snapshot rather than a full picture. It does nothing while a picture is in
     * progress and is refused with a warning unless the preview is GL_SURFACE. A snapshot arrives
     * in onPictureTaken like a full capture.
     */
    public final void captureSnapshot() {
        if (!((CameraView) this.findCachedView(R.id.camera)).isTakingPicture()) {
            if (((CameraView) this.findCachedView(R.id.camera)).getPreview() != Preview.GL_SURFACE) {
                this.logMessage("Picture snapshots are only allowed with the GL_SURFACE preview.", true);
            } else {
                // The stamp lets onPictureTaken log how long the capture took.
                this.lastCaptureTime = System.currentTimeMillis();
                this.logMessage("Capturing picture snapshot...", false);
                ((CameraView) this.findCachedView(R.id.camera)).takePictureSnapshot();
            }
        }
    }

    /**
     * Messages only go to the camera logger; nothing is shown to the user.
     */
    public final void logMessage(String message, boolean isError) {
        if (isError) {
            this.logger.w(message);
        } else {
            this.logger.i(message);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The camera goes with its view, while the view can still be found (not in onDestroy).
        ((CameraView) this.findCachedView(R.id.camera)).destroy();
        // The cache is cleared last, so a view created later starts with fresh lookups rather than
        // views from the destroyed hierarchy.
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // The log level is static, so it applies to the whole camera library and not just this
        // fragment.
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        // findCachedView depends on getView(), which is already set when onViewCreated runs.
        final LinearLayout linel_camera = (LinearLayout) this.findCachedView(R.id.linel_camera);

        if (linel_camera.getViewTreeObserver() != null) {
            // CameraLayoutListener removes itself after the first layout pass with a real size, so
            // it runs once per view.
            linel_camera.getViewTreeObserver().addOnGlobalLayoutListener(
                    new CameraLayoutListener(linel_camera, this));
        }

        ((AppCompatImageView) this.findCachedView(R.id.imgv_select_gallery)).setOnClickListener(new GalleryPickListener(this));
        ((AppCompatImageView) this.findCachedView(R.id.imgv_invert_color)).setOnClickListener(new InvertColorClickListener(this));
        ((AppCompatImageView) this.findCachedView(R.id.imgv_flash_light)).setOnClickListener(new FlashClickListener(this));
        ((AppCompatImageView) this.findCachedView(R.id.imgv_pdf_scanner)).setOnClickListener(new PdfScannerOpenListener(this));
        Context pdf_scanner_context = requireContext();
        // The guide flag defaults to false when unset, and the PDF scanner icon pulses only when
        // the flag is true.
        boolean isGuideEnable = UiUtils.getPreferenceStore(pdf_scanner_context).prefs.getBoolean("is_show_pdf_guide", false);

        if (isGuideEnable) {
            // Scales from 1.0 to 1.5 around the icon's center, then reverses, repeating forever;
            // each leg lasts 600 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setDuration(600);
            ((AppCompatImageView) this.findCachedView(R.id.imgv_pdf_scanner)).startAnimation(scaleAnimation);
        }
        ((AppCompatImageView) this.findCachedView(R.id.imgv_capture_shot)).setOnClickListener(new CaptureShotListener(this));
        ((AppCompatImageView) this.findCachedView(R.id.imgv_language)).setOnClickListener(new LanguageOpenListener(this));
        ((ImageButton) this.findCachedView(R.id.capturePicture)).setOnClickListener(new CapturePhotoClickListener(this));
        ((ImageButton) this.findCachedView(R.id.capturePictureSnapshot)).setOnClickListener(new CaptureClickListener(this));
        ((ImageButton) this.findCachedView(R.id.captureVideo)).setOnClickListener(new VideoRecordListener(this));
        ((ImageButton) this.findCachedView(R.id.captureVideoSnapshot)).setOnClickListener(new VideoSnapshotListener(this));
        ((CameraView) this.findCachedView(R.id.camera)).setLifecycleOwner(this);
        ((CameraView) this.findCachedView(R.id.camera)).addCameraListener(new CameraListener() {
            @Override
            public void onExposureCorrectionChanged(float value, @NotNull float[] bounds, @Nullable PointF[] points) {
                // Exposure and zoom changes are only logged, at info level.
                ScannerFragment.this.logMessage("Exposure correction:" + value, false);
            }

            @Override
            public void onZoomChanged(float value, @NotNull float[] bounds, @Nullable PointF[] points) {
                ScannerFragment.this.logMessage("Zoom:" + value, false);
            }

            @Override
            public void onPictureTaken(@NotNull PictureResult result) {
                // While isTakingVideo() returns true, the picture is only logged and not shared.
                if (((CameraView) ScannerFragment.this.findCachedView(R.id.camera)).isTakingVideo()) {
                    ScannerFragment.this.logMessage("Captured while taking video. Size=" + result.getSize(), false);
                } else {
                    // Example: a capture stamped at 1000 that arrives at 1250 logs a delay of 250.
                    long shareSentTimeMillis = System.currentTimeMillis();
                    // With no stamp, the start is set 300 ms back so the logged delay reads 300
                    // instead of the full epoch time.
                    if (ScannerFragment.this.lastCaptureTime == 0L) {
                        ScannerFragment.this.lastCaptureTime = shareSentTimeMillis - 300L;
                    }
                    ScannerFragment.this.logger.w(
                            "onPictureTaken called! Launching activity. Delay:", shareSentTimeMillis - ScannerFragment.this.lastCaptureTime);
                    // The picture result and this fragment go to ShareImageTask. The task writes
                    // the bytes to the cache and launches TextScannerActivity, and it calls
                    // requireActivity, so it needs the fragment still attached.
                    TaskRunner.execute(new ShareImageTask(result, ScannerFragment.this));
                    // The reset means the next picture must be stamped afresh or it falls back to
                    // the 300 ms default.
                    ScannerFragment.this.lastCaptureTime = 0L;
                    ScannerFragment.this.logger.w("onPictureTaken called! Launched activity.");
                }

            }

            @Override
            public void onVideoTaken(@NotNull VideoResult video) {
                // Video results are only logged; nothing is launched despite the message text.
                ScannerFragment.this.logger.w("onVideoTaken called! Launching activity.");
                ScannerFragment.this.logger.w("onVideoTaken called! Launched activity.");
            }

            @Override
            public void onVideoRecordingEnd() {
                ScannerFragment.this.logMessage("Video taken. Processing...", false);
                ScannerFragment.this.logger.w("onVideoRecordingEnd!");
            }

            @Override
            public void onVideoRecordingStart() {
                ScannerFragment.this.logger.w("onVideoRecordingStart!");
            }

            // Sizing is posted to the camera view's queue with a 40 ms delay and done by
            // ScannerLayoutRunnable.
            @Override
            public void onCameraOpened(@NotNull CameraOptions options) {
                ((CameraView) ScannerFragment.this.findCachedView(R.id.camera)).postDelayed(new ScannerLayoutRunnable(ScannerFragment.this), 40L);
            }

            @Override
            public void onCameraError(@NotNull CameraException exception) {
                // The log line joins the library's reason code onto the prefix and is logged at
                // warning level.
                StringBuilder builder = AppUtils.newBuilderWith("Got CameraException #");
                ScannerFragment.this.logMessage(builder.append(exception.getReason()).toString(), true);
            }
        });
        ((CameraView) this.findCachedView(R.id.camera)).addFrameProcessor(new CameraFrameListener());
        // The permission request needs a BaseActivity host; with any other host none is made here.
        if (requireActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) requireActivity();

            // Receives the permission result as a boxed Boolean; a null value would fail on
            // unboxing.
            final class PermissionCallback extends Lambda implements Function1 {
                PermissionCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object granted) {
                    if ((Boolean) granted) {
                        // open() is skipped while isOpened() returns true.
                        if (!((CameraView) ScannerFragment.this.findCachedView(R.id.camera)).isOpened()) {
                            ((CameraView) ScannerFragment.this.findCachedView(R.id.camera)).open();
                        }
                    } else {
                        // On denial a long toast is shown using the captured host activity.
                        UiUtils.showToast(activity, R.string.no_camera_permissions, Toast.LENGTH_LONG);
                    }

                    return Unit.INSTANCE;
                }
            }

            // Ask for the camera permission and open the camera once it is granted
            activity.requestPermission(3, new PermissionCallback());
        }
    }

    @Override
    public void clearViewCache() {
        // Drops every cached view so no references to the destroyed hierarchy remain.
        this.scannerViewCache.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_scanner;
    }

    /**
     * Fields not set here start at 0 or false, so lastCaptureTime begins as no stamp.
     */
    public ScannerFragment() {
        this.logger = CameraLogger.create("ScannerFragment");
        this.requestPickImage = 100201;
        this.scannerViewCache = new LinkedHashMap<>();
    }
}

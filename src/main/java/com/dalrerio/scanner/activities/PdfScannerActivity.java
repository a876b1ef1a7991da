/*
 * A camera screen that captures document photos, passes each one through a crop screen and keeps
 * the cropped results as a list. A captured picture goes from onPictureTaken to
 * SaveShareImageAction on TaskRunner. That action writes the file and opens the crop screen under
 * cropRequestCode. A gallery pick also goes to the crop screen. onActivityResult receives the
 * cropped uri and either returns it to the caller or appends it to itemList. onAdapterEvent
 * removes an entry, and each change redraws the thumbnail and count. Views are looked up once
 * through getCachedView and shared from viewCache.
 */
package com.dalrerio.scanner.activities;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalrerio.scanner.models.ImageModel;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Preview;
import com.smart.ocr.text.scanner.R;

import app.ocr.adapter.AdapterEvent;
import app.core.commons.activities.BaseActivity;
import lib.app.commons.extensions.UiUtils;
import app.common.concurrent.TaskRunner;
import app.scanner.tasks.PickImageListener;
import app.scanner.tasks.RecordSnapshotListener;
import app.scanner.tasks.InvertColorToggleListener;
import app.scanner.tasks.PictureSnapshotClickListener;
import app.scanner.tasks.CaptureShotClickListener;
import app.scanner.tasks.FlashToggleClickListener;
import app.scanner.tasks.CapturePictureClickListener;
import app.scanner.tasks.RecordVideoClickListener;
import app.scanner.tasks.CameraOpenedLayoutRunnable;
import app.scanner.tasks.OpenGalleryClickListener;
import app.scanner.tasks.ImageToPdfClickListener;
import app.image.tools.AdManager;
import app.image.tools.UiEventLogger;
import app.image.tools.ImageSelectedEvent;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PdfScannerActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    /**
     * Filled lazily by getCachedView, keyed by view id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public final CameraLogger logger = CameraLogger.create("PdfScannerActivity");
    /**
     * Set by captureSnapshot and read, then reset to zero, in onPictureTaken to log how long a
     * capture took.
     */
    public long lastCaptureTime;
    public boolean isRecording;
    public boolean isSnapshotTaken;
    public boolean flash;
    public boolean invert;

    /**
     * Created in onCreate; each entry is one cropped image, and the newest sits at the end.
     */
    public ArrayList<ImageModel> itemList;
    /**
     * The two request codes must differ, because onActivityResult tells gallery results from crop
     * results only by this number. SaveShareImageAction also reads cropRequestCode.
     */
    public int galleryRequestCode = 100201;
    public int cropRequestCode = 100202;
    /**
     * Read from the launching intent in onCreate; when true, the first cropped image ends the
     * screen instead of joining the list.
     */
    public boolean isForResult;

    /**
     * Returns the cached view or finds it through the delegate. A non-null result is stored in the
     * cache; an id with no view returns null and is searched again on every call. Views can only
     * be found after setContentView has run.
     */
    public View getCachedView(int viewId) {
        Map map = PdfScannerActivity.this.viewCache;
        View v = (View) map.get(viewId);
        if (v == null) {
            v = PdfScannerActivity.this.getDelegate().findViewById(viewId);
            if (v != null) {
                map.put(viewId, v);
                return v;
            }
        }

        return v;
    }

    public PdfScannerActivity() {
    }

    /**
     * A call while a picture is already being taken is ignored. Snapshots need the GL_SURFACE
     * preview; any other preview only logs a warning.
     */
    public final void captureSnapshot() {
        if (!((CameraView) getCachedView(R.id.camera)).isTakingPicture()) {
            if (((CameraView) getCachedView(R.id.camera)).getPreview() != Preview.GL_SURFACE) {
                logMessage("Picture snapshots are only allowed with the GL_SURFACE preview.", true);
            } else {
                // Stored just before the snapshot so onPictureTaken can report the delay from
                // click to callback.
                lastCaptureTime = System.currentTimeMillis();
                logMessage("Capturing picture snapshot...", false);
                ((CameraView) getCachedView(R.id.camera)).takePictureSnapshot();
            }
        }
    }

    /**
     * isError picks warning level; otherwise the message goes out at info level.
     */
    public final void logMessage(String msg, boolean isError) {
        if (isError)
            this.logger.w(msg);
        else this.logger.i(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (RESULT_OK == resultCode) {
            // A gallery pick is never added directly. Its uri goes to the crop screen, and the
            // crop result comes back under cropRequestCode to the branch below.
            if (galleryRequestCode == requestCode) {
                if (data != null && data.getData() != null) {
                    Uri imageUri = data.getData();
                    Intrinsics.checkNotNull(imageUri);
                    Intent cropIntent = new Intent(this, CropImageActivity2.class);
                    cropIntent.putExtra("crop_image_uri", imageUri);
                    cropIntent.putExtra("is_for_result", true);
                    cropIntent.putExtra("is_for_larger_image", false);
                    startActivityForResult(cropIntent, cropRequestCode);
                } else {
                    UiUtils.showToast(this, R.string.unknown_error_occurred, 0, 2);
                }
            } else if (cropRequestCode == requestCode) {
                // Only a result carrying a "result_image_uri" extra counts; any other crop result
                // shows the generic error toast.
                if (data != null && data.getParcelableExtra("result_image_uri") != null) {
                    Uri imageUri = data.getParcelableExtra("result_image_uri");
                    // The caller only wants the cropped image back
                    if (isForResult) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("result_image_uri", imageUri);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    } else {
                        // itemList is assigned in onCreate, so this throw only fires if a result
                        // arrives before that.
                        ArrayList<ImageModel> items = this.itemList;
                        if (items == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("itemList");
                            throw null;
                        }

                        Intrinsics.checkNotNull(imageUri);
                        // The new image goes at the end with the current time and an empty string.
                        // The thumbnail then shows it, and the counter shows the new list size.
                        items.add(new ImageModel(imageUri, System.currentTimeMillis(), ""));
                        ((AppCompatImageView) this.getCachedView(R.id.imgv_holder)).
                                setImageURI(imageUri);
                        ((AppCompatTextView) this.getCachedView(R.id.imgv_holder_text)).setText(String.valueOf(itemList.size()));
                    }
                } else {
                    UiUtils.showToast(this, R.string.unknown_error_occurred, 0, 2);
                }
            }
        }
    }

    /**
     * EventBus delivers on the main thread, so the thumbnail and counter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdapterEvent(AdapterEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (event instanceof ImageSelectedEvent) {
            if (this.itemList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("itemList");
                throw null;
            }
            for (ImageModel model : this.itemList) {
                // Entries match when their uri strings are equal, and only the first match is
                // removed.
                if (Intrinsics.areEqual(model.uri.toString(), ((ImageSelectedEvent) event).imageUri.toString())) {
                    ArrayList<ImageModel> items = this.itemList;
                    if (items == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("itemList");
                        throw null;
                    }
                    items.remove(model);
                    // For example, removing b from [a, b, c] shows c and count 2; removing the
                    // last entry clears the thumbnail and shows 0.
                    if (items.size() > 0) {
                        ((AppCompatImageView) this.getCachedView(R.id.imgv_holder)).
                                setImageURI(items.get(CollectionsKt.getLastIndex(items)).uri);
                    } else
                        ((AppCompatImageView) this.getCachedView(R.id.imgv_holder)).
                                setImageURI(null);
                    ((AppCompatTextView) this.getCachedView(R.id.imgv_holder_text)).setText(String.valueOf(itemList.size()));
                    // The list was modified, so the iteration cannot go on
                    break;
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any getCachedView call, since views are searched in this layout.
        setContentView(R.layout.activity_pdf_scanner);
        this.isForResult = this.getIntent().getBooleanExtra("is_for_result", false);
        // In result mode, the gallery, all-images and to-PDF controls are hidden, so only a camera
        // shot can produce the single returned image.
        if (this.isForResult) {
            AppCompatImageView imgvAllImages = (AppCompatImageView) getCachedView(R.id.imgv_all_images);
            Intrinsics.checkNotNullExpressionValue(imgvAllImages, "imgv_all_images");
            UiUtils.hide(imgvAllImages);
            AppCompatImageView imgvSelectGallery = (AppCompatImageView) getCachedView(R.id.imgv_select_gallery);
            Intrinsics.checkNotNullExpressionValue(imgvSelectGallery, "imgv_select_gallery");
            UiUtils.hide(imgvSelectGallery);
            RelativeLayout relaToPdf = (RelativeLayout) getCachedView(R.id.rela_to_pdf);
            Intrinsics.checkNotNullExpressionValue(relaToPdf, "rela_to_pdf");
            UiUtils.hide(relaToPdf);
        }
        this.itemList = new ArrayList<>();

        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        final LinearLayout cameraLayout = (LinearLayout) getCachedView(R.id.linel_camera);
        if (cameraLayout.getViewTreeObserver() != null) {
            // Adjusts the camera area's bottom margin once its size is known.
            cameraLayout.getViewTreeObserver().addOnGlobalLayoutListener(new CameraLayoutListener(cameraLayout, this));
        }
        ((AppCompatImageView) getCachedView(R.id.imgv_select_gallery)).setOnClickListener(
                new PickImageListener(this));
        ((AppCompatImageView) getCachedView(R.id.imgv_invert_color)).setOnClickListener(
                new InvertColorToggleListener(this));
        ((AppCompatImageView) getCachedView(R.id.imgv_flash_light)).setOnClickListener(
                new FlashToggleClickListener(this));
        ((AppCompatImageView) getCachedView(R.id.imgv_all_images)).setOnClickListener(
                new OpenGalleryClickListener(this));
        ((AppCompatImageView) getCachedView(R.id.imgv_capture_shot)).setOnClickListener(
                new CaptureShotClickListener(this));
        ((RelativeLayout) getCachedView(R.id.rela_to_pdf)).setOnClickListener(
                new ImageToPdfClickListener(this));
        ((ImageButton) getCachedView(R.id.capturePicture)).setOnClickListener(
                new CapturePictureClickListener(this));
        ((ImageButton) getCachedView(R.id.capturePictureSnapshot)).setOnClickListener(
                new PictureSnapshotClickListener(this));
        ((ImageButton) getCachedView(R.id.captureVideo)).setOnClickListener(
                new RecordVideoClickListener(this));
        ((ImageButton) getCachedView(R.id.captureVideoSnapshot)).setOnClickListener(
                new RecordSnapshotListener(this));
        ((CameraView) getCachedView(R.id.camera)).setLifecycleOwner(this);
        // The view's open and close follow this activity's lifecycle through setLifecycleOwner.
        // Opening is also requested in the permission callback below.
        CameraView cameraView = (CameraView) getCachedView(R.id.camera);
        // Camera callbacks. Most only log; onCameraOpened and onPictureTaken drive the screen.
        CameraListener cameraListener = new CameraListener() {
            @Override
            public void onCameraError(CameraException exception) {
                Intrinsics.checkNotNullParameter(exception, "exception");
                PdfScannerActivity.this.logMessage(new StringBuilder("Got CameraException #").append(exception.getReason()).toString(), true);
            }

            @Override
            public void onCameraOpened(CameraOptions options) {
                // The layout work runs 80 ms after opening, posted to the camera view instead of
                // run inside the callback.
                Intrinsics.checkNotNullParameter(options, "options");
                ((CameraView) PdfScannerActivity.this.getCachedView(R.id.camera)).postDelayed(
                        new CameraOpenedLayoutRunnable(PdfScannerActivity.this), 80L);
            }

            @Override
            public void onExposureCorrectionChanged(float newValue, float[] bounds, PointF[] fingers) {
                Intrinsics.checkNotNullParameter(bounds, "bounds");
                PdfScannerActivity.this.logMessage("Exposure correction:" + newValue, false);
            }

            @Override
            public void onPictureTaken(PictureResult result) {
                Intrinsics.checkNotNullParameter(result, "result");
                // A picture delivered during video recording is only logged and never saved or
                // cropped.
                if (((CameraView) PdfScannerActivity.this.getCachedView(R.id.camera)).isTakingVideo()) {
                    PdfScannerActivity.this.logMessage(new StringBuilder("Captured while taking video. Size=").append(result.getSize()).toString(), false);
                } else {
                    long callbackTime = System.currentTimeMillis();
                    // A zero start time means the capture did not come through captureSnapshot, or
                    // was already handled. Back-dating by 300 ms makes the logged delay 300.
                    if (PdfScannerActivity.this.lastCaptureTime == 0L) {
                        PdfScannerActivity.this.lastCaptureTime = callbackTime - 300L;
                    }

                    PdfScannerActivity.this.logger.w("onPictureTaken called! Launching activity. Delay:", callbackTime - PdfScannerActivity.this.lastCaptureTime);

                    // Writing the file and opening the crop screen run through TaskRunner,
                    // not inside this callback.
                    TaskRunner.execute(new SaveShareImageAction(result, PdfScannerActivity.this));
                    // Reset so the next capture without a recorded start falls into the 300 ms
                    // default again.
                    PdfScannerActivity.this.lastCaptureTime = 0L;
                    PdfScannerActivity.this.logger.w("onPictureTaken called! Launched activity.");
                }

            }

            @Override
            public void onVideoRecordingEnd() {
                PdfScannerActivity.this.logMessage("Video taken. Processing...", false);
                PdfScannerActivity.this.logger.w("onVideoRecordingEnd!");
            }

            @Override
            public void onVideoRecordingStart() {
                PdfScannerActivity.this.logger.w("onVideoRecordingStart!");
            }

            @Override
            public void onVideoTaken(VideoResult result) {
                Intrinsics.checkNotNullParameter(result, "result");
                PdfScannerActivity.this.logger.w("onVideoTaken called! Launching activity.");
                PdfScannerActivity.this.logger.w("onVideoTaken called! Launched activity.");
            }

            @Override
            public void onZoomChanged(float newValue, float[] bounds, PointF[] fingers) {
                Intrinsics.checkNotNullParameter(bounds, "bounds");
                PdfScannerActivity.this.logMessage("Zoom:" + newValue, false);
            }
        };

        // The camera listener and the frame processor are both registered before the permission
        // request that may open the camera.
        cameraView.addCameraListener(cameraListener);
        ((CameraView) this.getCachedView(R.id.camera)).addFrameProcessor(new PreviewFrameListener());

        // Opens the camera once the permission is granted
        class PermissionCallback extends Lambda implements Function1 {
            /**
             * Arity 1: invoked with the permission outcome as a Boolean.
             */
            PermissionCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object granted) {
                // Opens the camera only if it is not open yet. A refusal shows a long toast and
                // leaves the camera closed.
                if ((Boolean) granted) {
                    if (!((CameraView) PdfScannerActivity.this.getCachedView(R.id.camera)).isOpened())
                        ((CameraView) PdfScannerActivity.this.getCachedView(R.id.camera)).open();
                } else {
                    UiUtils.showToast(PdfScannerActivity.this, R.string.no_camera_permissions, Toast.LENGTH_LONG);
                }

                return Unit.INSTANCE;
            }
        }

        // The callback decides whether the camera opens.
        this.requestPermission(3, new PermissionCallback());

        // Records that this screen was shown.
        UiEventLogger.logUiEvent("scr_pdf_scanner", "show");

        AdManager.getInstance().showAd(this);

    }

    @Override
    public void onDestroy() {
        // The camera view is destroyed after the base class teardown, releasing it with the
        // activity.
        super.onDestroy();
        ((CameraView) this.getCachedView(R.id.camera)).destroy();
    }


    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

}

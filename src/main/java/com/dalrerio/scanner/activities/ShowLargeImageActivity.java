/*
 * Displays the image file whose path arrives under "ocr_image_path", fullscreen, in a zoomable
 * PhotoView that Picasso loads. The progress bar is hidden when loading ends either way, and a
 * toast is shown if it fails. The options menu prints, saves or shares the same file, and all
 * three read imagePath, which onCreate sets once. onResume applies the transparent action bar,
 * translucent navigation, the optional black background and the white file-name title again each
 * time the screen returns.
 */
package com.dalrerio.scanner.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.print.PrintHelper;

import com.github.chrisbanes.photoview.PhotoView;
import com.smart.ocr.text.scanner.R;

import app.core.commons.activities.BaseActivity;
import lib.app.commons.extensions.DeviceUtils;
import lib.app.commons.extensions.UiUtils;
import app.core.commons.helpers.ApiLevels;
import app.image.tools.AdManager;
import app.image.tools.UiEventLogger;
import app.scanner.tasks.LargeImageCallback;
import app.scanner.tasks.LargeImageExportPermissionCallback;
import app.scanner.tasks.LargeImageSaveCoroutine;
import app.scanner.tasks.SystemUiVisibilityListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShowLargeImageActivity extends BaseActivity {
    public static final int ZERO_FLAG;
    public Context originContext;
    public String imagePath;
    public boolean isFullscreen = true;
    public Map<Integer, View> viewCache;

    static {
        ZERO_FLAG = 0;
    }

    public ShowLargeImageActivity() {
        this.viewCache = new LinkedHashMap<Integer, View>();
    }

    public static final void launch(Context context, String imagePath) {
        Intent intent = new Intent(context, ShowLargeImageActivity.class);
        intent.putExtra("ocr_image_path", imagePath);
        context.startActivity(intent);
    }

    @Override
    public void attachBaseContext(Context context) {
        // Stores the context exactly as it is passed in; the print action later builds its
        // PrintHelper from it.
        this.originContext = context;
        super.attachBaseContext(context);
    }

    // Looks a view up by id once and keeps it for later lookups
    public View findCachedView(int id) {
        // Null results are not stored, so a missing id is looked up again on each call; a found
        // view is returned from the map afterwards.
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            view = this.getDelegate().findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_show_large_image);
        // The extra is read twice, and checkNotNull cannot fail because the first read was already
        // non-null. Without a path the screen finishes at the end of onCreate.
        if (this.getIntent().getStringExtra("ocr_image_path") != null) {
            String path = this.getIntent().getStringExtra("ocr_image_path");
            Intrinsics.checkNotNull(path);
            this.imagePath = path;
            UiUtils.setFullscreen(this, true);
            // A single shared listener instance is used, not one per activity.
            this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(SystemUiVisibilityListener.instance);
            if (ApiLevels.supportsInsetsController()) {
                WindowInsetsController windowInsetsController = this.getWindow().getInsetsController();
                if (windowInsetsController != null) {
                    // Appearance 0 with the light-status-bars mask clears only that flag, so
                    // status bar icons draw in their light form over the image.
                    windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            }
            File file = new File(this.imagePath);
            RequestCreator requestCreator = Picasso.get().load(file);
            // fit() waits until the PhotoView has been measured, and centerInside scales the whole
            // image into those bounds while keeping its aspect ratio.
            requestCreator.fit();
            requestCreator.centerInside();
            requestCreator.into((PhotoView) this.findCachedView(R.id.imgv_large), new Callback() {
                @Override
                public void onError(Exception exception) {
                    ((ProgressBar) ShowLargeImageActivity.this.findCachedView(R.id.progress)).setVisibility(View.GONE);
                    // Both callbacks hide the spinner, so it never keeps turning after a failed
                    // load; only the error path also shows the toast.
                    Toast.makeText(ShowLargeImageActivity.this, R.string.image_does_not_exist, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess() {
                    ((ProgressBar) ShowLargeImageActivity.this.findCachedView(R.id.progress)).setVisibility(View.GONE);
                }
            });
            ((PhotoView) this.findCachedView(R.id.imgv_large)).setOnPhotoTapListener(new LargeImageCallback(this));
            // Logging and the ad run only when a path was present, because the missing-path case
            // skips to finish.
            UiEventLogger.logUiEvent("scr_show_large_image", "show");
            AdManager.getInstance().showAd(this);
            return;
        }
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_large_image, menu);
        BaseActivity.updateMenuItemColors(this, menu, false, 0, false, false, true, 30, null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Checks print, then save, then share. Every id handled here returns true, and any other
        // id goes to the superclass.
        int itemId = item.getItemId();
        if (itemId != R.id.print) {
            if (itemId != R.id.save) {
                if (itemId != R.id.share) {
                    return super.onOptionsItemSelected(item);
                }
                // Passes the same string that the print branch gives to getFileUri.
                UiUtils.shareFile(this, this.imagePath, "com.smart.ocr.text.scanner");
            } else {
                // The name is wrapped in a Ref.ObjectRef, so the coroutine or permission callback
                // shares the reference rather than a copy.
                Ref.ObjectRef fileName = new Ref.ObjectRef();
                fileName.element = DeviceUtils.getFileName(this.imagePath);
                // From Android Q on, the save coroutine is launched directly. Below Q the save
                // waits on requestPermission with code 2, and the callback receives the same name
                // holder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LargeImageSaveCoroutine(fileName, this, null));
                } else {
                    this.requestPermission(2, new LargeImageExportPermissionCallback(this, fileName));
                }
            }
        } else {
            Context context = this.originContext;
            PrintHelper printHelper = new PrintHelper(context);
            // Fit scaling keeps the whole image on the page, and color mode keeps it from printing
            // in grayscale.
            printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            printHelper.setColorMode(PrintHelper.COLOR_MODE_COLOR);
            try {
                Uri uri = UiUtils.getFileUri(this, this.imagePath, "com.smart.ocr.text.scanner");
                // A null URI shows a generic error toast instead of printing. Any exception from
                // building the URI or starting the print is shown through showError, and the item
                // is still reported as handled.
                if (uri == null) {
                    UiUtils.showToast(this, R.string.unknown_error_occurred, 0, 2);
                } else {
                    printHelper.printBitmap(this.getString(com.dalrerio.crop.R.string.app_name), uri);
                }
            }
            catch (Exception exception) {
                UiUtils.showError(this, exception, 0, 2);
            }
            return true;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The background is reset to 0 first, so turning the "black_background" preference off
        // takes effect on the next resume. It defaults to false when the preference is absent.
        this.setWindowBackground(0);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (UiUtils.getPreferenceStore(this).prefs.getBoolean("black_background", false)) {
            this.setWindowBackground(Color.BLACK);
        }
        // Shows the file name as a white title
        ActionBar titleBar = this.getSupportActionBar();
        if (titleBar != null) {
            // Builds a font tag carrying white's hex color, and fromHtml then turns that tag into
            // a colored span around the file name.
            StringBuilder builder = new StringBuilder().append("<font color='").append(UiUtils.toHexColor(Color.WHITE)).append("'>");
            titleBar.setTitle(Html.fromHtml(builder.append(DeviceUtils.getFileName(this.imagePath)).append("</font>").toString()));
        }
    }
}

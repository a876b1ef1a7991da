/*
 * Shows one scan result, passed in as the ScanEntry extra "qr_code_entry", with its text in an
 * edit field and its image loaded by Glide. Eight icons are tinted to the theme. Five act on the
 * text (speak, print, translate, copy, share) and three act on the picture (print, save, share).
 * Each icon's listener receives the activity. Without the extra the screen closes at once. Text
 * longer than 100 characters hides speak and translate, and a failed image load hides the
 * picture's action row.
 */
package com.dalrerio.scanner.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.smart.ocr.text.scanner.R;

import app.core.commons.activities.BaseActivity;
import lib.app.commons.extensions.DeviceUtils;
import lib.app.commons.extensions.UiUtils;
import app.core.commons.helpers.TextSpeaker;
import app.scanner.tasks.QRCodeCopyClickListener;
import app.scanner.tasks.QRCodeShareImageClickListener;
import app.scanner.tasks.QRCodeSaveClickListener;
import app.scanner.tasks.QRCodePrintClickListener;
import app.scanner.tasks.QRCodeShareClickListener;
import app.scanner.tasks.QRCodeTranslateClickListener;
import app.scanner.tasks.QRCodeSpeakClickListener;
import app.scanner.tasks.QRCodePrintImageClickListener;
import app.image.tools.AdManager;
import app.image.tools.ScanEntry;
import app.image.tools.UiEventLogger;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class QRCodeResultActivity extends BaseActivity {

    public static final int defaultCode = 0;
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Holds the text-to-speech engine, whose stop and shutdown happen in onDestroy.
     */
    public final TextSpeaker speechHolder = new TextSpeaker();

    public Context baseContext;
    /**
     * Set in onCreate before any listener is attached. Both the text field and the image load read
     * from it.
     */
    public ScanEntry entry;

    public QRCodeResultActivity() {
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter(newBase, "newBase");
        baseContext = newBase;
        super.attachBaseContext(newBase);
    }

    public View findViewCached(int id) {
        // First search in the cache.
        Map<Integer, View> map = viewCache;
        View cacheView = map.get(id);
        if (cacheView != null) return cacheView;

        // If the view is not cached perform a search.
        View view = getDelegate().findViewById(id);
        // If the view is not null then put it in the cache.
        if (view != null) map.put(id, view);
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);  // Always call the superclass first.
        setContentView(R.layout.activity_qr_code_result);

        Serializable serializable = getIntent().getSerializableExtra("qr_code_entry");
        // Without an entry there is nothing to show, so the activity closes before any view is
        // looked up or wired.
        if (serializable == null) {
            finish();
            return;
        }
        this.entry = (ScanEntry) serializable;
        RelativeLayout relativeLayout = (RelativeLayout) findViewCached(R.id.rela_qr_result);
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "rela_qr_result");
        DeviceUtils.applyThemeColors(this, relativeLayout);
        int iconColor = DeviceUtils.getIconColor(this);
        // The eight slots match the eight icons wired below, and the loop tints each one with
        // iconColor.
        AppCompatImageView[] appCompatImageViews = new AppCompatImageView[8];
        int index = 0;
        appCompatImageViews[0] = (AppCompatImageView) findViewCached(R.id.imgv_voice);
        appCompatImageViews[1] = (AppCompatImageView) findViewCached(R.id.imgv_print);
        appCompatImageViews[2] = (AppCompatImageView) findViewCached(R.id.imgv_translate);
        appCompatImageViews[3] = (AppCompatImageView) findViewCached(R.id.imgv_clipboard);
        appCompatImageViews[4] = (AppCompatImageView) findViewCached(R.id.imgv_share);
        appCompatImageViews[5] = (AppCompatImageView) findViewCached(R.id.imgv_print_target);
        appCompatImageViews[6] = (AppCompatImageView) findViewCached(R.id.imgv_save_target);
        appCompatImageViews[7] = (AppCompatImageView) findViewCached(R.id.imgv_share_target);
        while (true) {
            if (index >= 8) {
                break;
            }
            AppCompatImageView appCompatImageView = appCompatImageViews[index];
            // Throws if the layout lacks any of the eight icons, so every id above must exist in
            // activity_qr_code_result.
            Intrinsics.checkNotNullExpressionValue(appCompatImageView, "it");
            UiUtils.applyColorFilter(appCompatImageView, iconColor);
            index++;
        }

        ((AppCompatImageView) findViewCached(R.id.imgv_voice)).setOnClickListener(new QRCodeSpeakClickListener(this));
        ((AppCompatImageView) findViewCached(R.id.imgv_print)).setOnClickListener(new QRCodePrintClickListener(this));
        ((AppCompatImageView) findViewCached(R.id.imgv_translate)).setOnClickListener(new QRCodeTranslateClickListener(this));
        ((AppCompatImageView) findViewCached(R.id.imgv_clipboard)).setOnClickListener(new QRCodeCopyClickListener(this));
        ((AppCompatImageView) findViewCached(R.id.imgv_share)).setOnClickListener(new QRCodeShareClickListener(this));

        ((AppCompatImageView) findViewCached(R.id.imgv_print_target)).setOnClickListener(new QRCodePrintImageClickListener(this));
        ((AppCompatImageView) findViewCached(R.id.imgv_save_target)).setOnClickListener(new QRCodeSaveClickListener(this));
        ((AppCompatImageView) findViewCached(R.id.imgv_share_target)).setOnClickListener(new QRCodeShareImageClickListener(this));

        String entryText = entry.text;
        // Above 100 characters the speak and translate icons are hidden: exactly 100 keeps them,
        // 101 hides them. The other actions stay, and the full text is still shown.
        if (entryText.length() > 100) {
            AppCompatImageView voiceView = (AppCompatImageView) findViewCached(R.id.imgv_voice);
            Intrinsics.checkNotNullExpressionValue(voiceView, "imgv_voice");
            UiUtils.hide(voiceView);
            AppCompatImageView translateView = (AppCompatImageView) findViewCached(R.id.imgv_translate);
            Intrinsics.checkNotNullExpressionValue(translateView, "imgv_translate");
            UiUtils.hide(translateView);
        }
        ((AppCompatEditText) findViewCached(R.id.edit_qr_text)).setText(entryText);

        // After a failed image load the target row (the picture's actions) is hidden. After a
        // successful load it stays visible.
        Glide.with(this).load(entry.image).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean firstResource) {
                // Returning false lets Glide place the drawable into imgv_qrcode as usual.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean firstResource) {
                // On failure the row of picture actions is hidden, since there is no image to
                // print, save or share.
                LinearLayout targetLayout = (LinearLayout) findViewCached(R.id.linel_target);
                if (targetLayout != null)
                    UiUtils.hide(targetLayout);
                // Returning false keeps Glide's own failure handling for the target.
                return false;
            }
        }).into((AppCompatImageView) findViewCached(R.id.imgv_qrcode));

        UiEventLogger.logUiEvent("scr_qr_code_result", "show");
        AdManager.getInstance().showAd(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The speech engine may never have been created, so it is stopped and shut down only when
        // present.
        TextToSpeech textToSpeech = speechHolder.textToSpeech;
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
}

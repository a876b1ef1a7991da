/*
 * Sets up a screen where the user edits text to turn it into a PDF, with icons to paste, read
 * aloud, print, translate, copy and share it. onCreate inflates the layout, tints each icon and
 * gives each icon and the PDF button its own listener that receives this activity. When another
 * app shares plain text to the screen, that text fills the text box. Views are fetched through
 * findCachedView, which keeps each view it finds in viewCache. The TextSpeaker field holds the
 * speech engine, and onDestroy stops and shuts down that engine if one was created.
 */
package com.dalrerio.scanner.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import app.image.tools.AdManager;
import app.image.tools.UiEventLogger;
import app.scanner.tasks.TextToPdfClickListener;
import app.scanner.tasks.TextToPdfSpeakClickListener;
import app.scanner.tasks.TextToPdfCopyClickListener;
import app.scanner.tasks.TextToPdfPasteClickListener;
import app.scanner.tasks.TextToPdfShareClickListener;
import app.scanner.tasks.TextToPdfPrintClickListener;
import app.scanner.tasks.TextToPdfTranslateClickListener;

import app.core.commons.activities.BaseActivity;
import lib.app.commons.extensions.DeviceUtils;
import lib.app.commons.extensions.UiUtils;
import app.core.commons.helpers.TextSpeaker;

import com.smart.ocr.text.scanner.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TextToPdfActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Keeps the exact context given to attachBaseContext, stored before super.attachBaseContext
     * runs.
     */
    public Context baseContext;
    public final TextSpeaker helper = new TextSpeaker();
    /**
     * Maps layout ids to views already found, so repeated lookups in onCreate are served from the
     * map instead of searching the view tree.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public void attachBaseContext(Context context) {
        this.baseContext = context;
        super.attachBaseContext(context);
    }

    /**
     * Returns the cached view for the id, or asks the AppCompat delegate and caches a non-null
     * result. An id that is not found returns null and is not cached, so each later call searches
     * again. Callers cast the result directly.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View foundView = getDelegate().findViewById(id);
            if (foundView == null) {
                return null;
            }
            map.put(Integer.valueOf(id), foundView);
            return foundView;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findCachedView call, because the delegate searches the
        // inflated content.
        setContentView(R.layout.activity_text_to_pdf);
        RelativeLayout relativeLayout = (RelativeLayout) findCachedView(R.id.rela_text_to_pdf);
        DeviceUtils.applyThemeColors(this, relativeLayout);
        int iconColor = DeviceUtils.getIconColor(this);
        // The same six icons are tinted with the theme icon colour here and then each gets its own
        // click listener below.
        for (AppCompatImageView appCompatImageView : new AppCompatImageView[]{(AppCompatImageView) findCachedView(R.id.imgv_paste), (AppCompatImageView) findCachedView(R.id.imgv_voice), (AppCompatImageView) findCachedView(R.id.imgv_print), (AppCompatImageView) findCachedView(R.id.imgv_translate), (AppCompatImageView) findCachedView(R.id.imgv_clipboard), (AppCompatImageView) findCachedView(R.id.imgv_share)}) {
            UiUtils.applyColorFilter(appCompatImageView, iconColor);
        }
        ((AppCompatImageView) findCachedView(R.id.imgv_paste)).setOnClickListener(new TextToPdfPasteClickListener(this));
        ((AppCompatImageView) findCachedView(R.id.imgv_voice)).setOnClickListener(new TextToPdfSpeakClickListener(this));
        ((AppCompatImageView) findCachedView(R.id.imgv_print)).setOnClickListener(new TextToPdfPrintClickListener(this));
        ((AppCompatImageView) findCachedView(R.id.imgv_translate)).setOnClickListener(new TextToPdfTranslateClickListener(this));
        ((AppCompatImageView) findCachedView(R.id.imgv_clipboard)).setOnClickListener(new TextToPdfCopyClickListener(this));
        ((AppCompatImageView) findCachedView(R.id.imgv_share)).setOnClickListener(new TextToPdfShareClickListener(this));
        // White text on dark theme colors
        if (UiUtils.getColorBrightness(DeviceUtils.getPrimaryColor(this)) < 180) {
            ((AppCompatButton) findCachedView(R.id.btn_text_to_pdf)).setTextColor(Color.WHITE);
        }
        ((AppCompatButton) findCachedView(R.id.btn_text_to_pdf)).setOnClickListener(new TextToPdfClickListener(this));
        // Only an ACTION_SEND intent of type text/plain fills the text box. Any other launch, or a
        // shared intent without the text extra, just focuses the empty box for typing.
        if ("android.intent.action.SEND".equals(getIntent().getAction()) && "text/plain".equals(getIntent().getType())) {
            String sharedText = getIntent().getStringExtra("android.intent.extra.TEXT");
            if (sharedText != null) {
                ((AppCompatEditText) findCachedView(R.id.edit_source_text)).setText(sharedText);
                ((AppCompatEditText) findCachedView(R.id.edit_source_text)).setSelection(sharedText.length());
                // With the cursor placed after the shared text, the keyboard is hidden instead of
                // the box being focused for typing.
                UiUtils.hideKeyboard(this);
            } else {
                ((AppCompatEditText) findCachedView(R.id.edit_source_text)).requestFocus();
            }
        } else {
            ((AppCompatEditText) findCachedView(R.id.edit_source_text)).requestFocus();
        }
        // Logs the screen as shown, then asks the shared AdManager instance to show an ad on this
        // activity.
        UiEventLogger.logUiEvent("scr_text_to_pdf", "show");
        AdManager.getInstance().showAd(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The speaker may never have been created if Read aloud was not used.
        TextToSpeech tts = this.helper.textToSpeech;
        if (tts != null) {
            // stop ends any utterance in progress before shutdown releases the engine.
            tts.stop();
            tts.shutdown();
        }
    }
}

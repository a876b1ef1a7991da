/*
 * Shows one ScannerHistoryEntry received in the intent: its image is loaded with Glide into
 * imgv_ocr and its trimmed OCR text is put into an editable field. The eight action icons are
 * tinted with the primary color, and each click listener is built with this activity.
 * onCreateOptionsMenu stores the menu so the text watcher can reveal the save item after an edit,
 * and choosing save runs SaveChangesCoroutine in the lifecycle scope. Views are looked up through
 * findCachedView, and onDestroy stops and shuts down any TextToSpeech that speechHelper holds.
 */
package com.dalrerio.scanner.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.smart.ocr.text.scanner.R;

import app.core.commons.activities.BaseActivity;
import lib.app.commons.extensions.DeviceUtils;
import lib.app.commons.extensions.UiUtils;
import app.core.commons.helpers.TextSpeaker;
import app.image.tools.AdManager;
import app.image.tools.ScannerHistoryEntry;
import app.image.tools.UiEventLogger;
import app.core.scanner.tasks.ClipboardClickListener;
import app.scanner.tasks.OpenLargeImageListener;
import app.scanner.tasks.ResultPrintClickListener;
import app.scanner.tasks.ResultPrintImageClickListener;
import app.scanner.tasks.SaveChangesCoroutine;
import app.scanner.tasks.ResultSaveToFileClickListener;
import app.scanner.tasks.ResultShareClickListener;
import app.scanner.tasks.ShareDocumentListener;
import app.scanner.tasks.ResultTranslateClickListener;
import app.scanner.tasks.ResultSpeakClickListener;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ScannerResultActivity extends BaseActivity {
    public static final int ZERO_FLAG;
    public Context originContext;
    public ScannerHistoryEntry entry;
    public Menu menu;
    public Map<Integer, View> viewCache;
    public final TextSpeaker speechHelper;

    static {
        ZERO_FLAG = 0;
    }

    public ScannerResultActivity() {
        this.speechHelper = new TextSpeaker();
        this.viewCache = new LinkedHashMap<Integer, View>();
    }

    /**
     * The entry travels as a Serializable extra under "scanner_entry", and onCreate reads it back
     * under the same key, so both key strings must stay equal.
     */
    public static final void launch(Context context, ScannerHistoryEntry scannerHistoryEntry) {
        Intent intent = new Intent(context, ScannerResultActivity.class);
        intent.putExtra("scanner_entry", scannerHistoryEntry);
        context.startActivity(intent);
    }

    @Override
    public void attachBaseContext(Context context) {
        // Stores the context exactly as it is passed in, before the superclass handles it.
        this.originContext = context;
        super.attachBaseContext(context);
    }

    // Looks a view up by id once and keeps it for later lookups
    public View findCachedView(int id) {
        // Only non-null results are stored, so an id with no view is looked up again on every
        // call. For example, the first call for imgv_voice goes through the delegate and is
        // stored, and later calls are answered from the map.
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
        this.setContentView(R.layout.activity_scanner_result);
        Serializable serializableExtra = this.getIntent().getSerializableExtra("scanner_entry");
        // Without an entry the activity finishes at once, and the return keeps the code below from
        // running with entry still null.
        if (serializableExtra == null) {
            this.finish();
            return;
        }
        // The cast throws ClassCastException if the extra under this key is some other
        // Serializable type.
        this.entry = (ScannerHistoryEntry) serializableExtra;
        RelativeLayout resultLayout = (RelativeLayout) this.findCachedView(R.id.rela_result);
        DeviceUtils.applyThemeColors(this, resultLayout);
        int primaryColor = DeviceUtils.getPrimaryColor(this);
        // Tint all action icons with the primary color
        AppCompatImageView[] icons = new AppCompatImageView[] {
                (AppCompatImageView) this.findCachedView(R.id.imgv_voice),
                (AppCompatImageView) this.findCachedView(R.id.imgv_print),
                (AppCompatImageView) this.findCachedView(R.id.imgv_translate),
                (AppCompatImageView) this.findCachedView(R.id.imgv_clipboard),
                (AppCompatImageView) this.findCachedView(R.id.imgv_share),
                (AppCompatImageView) this.findCachedView(R.id.imgv_print_target),
                (AppCompatImageView) this.findCachedView(R.id.imgv_save_target),
                (AppCompatImageView) this.findCachedView(R.id.imgv_share_target)
        };
        // Applies the same tint to every icon in the array, so an icon added to the layout needs
        // an array slot to be tinted.
        for (AppCompatImageView icon : icons) {
            UiUtils.applyColorFilter(icon, primaryColor);
        }
        this.findCachedView(R.id.left_line).setBackgroundColor(primaryColor);
        this.findCachedView(R.id.right_line).setBackgroundColor(primaryColor);
        ((AppCompatImageView) this.findCachedView(R.id.imgv_voice)).setOnClickListener(new ResultSpeakClickListener(this));
        ((AppCompatImageView) this.findCachedView(R.id.imgv_print)).setOnClickListener(new ResultPrintClickListener(this));
        ((AppCompatImageView) this.findCachedView(R.id.imgv_translate)).setOnClickListener(new ResultTranslateClickListener(this));
        ((AppCompatImageView) this.findCachedView(R.id.imgv_clipboard)).setOnClickListener(new ClipboardClickListener(this));
        ((AppCompatImageView) this.findCachedView(R.id.imgv_share)).setOnClickListener(new ResultShareClickListener(this));
        TextView sourceLanguageView = (AppCompatTextView) this.findCachedView(R.id.txtv_source_lang);
        // The language label comes from the entry, not from the text shown below it.
        sourceLanguageView.setText(this.entry.resolveDisplayLanguage());
        ((AppCompatImageView) this.findCachedView(R.id.imgv_print_target)).setOnClickListener(new ResultPrintImageClickListener(this));
        ((AppCompatImageView) this.findCachedView(R.id.imgv_save_target)).setOnClickListener(new ResultSaveToFileClickListener(this));
        ((AppCompatImageView) this.findCachedView(R.id.imgv_share_target)).setOnClickListener(new ShareDocumentListener(this));
        // Plain text is shown as it is, any other text is read as HTML
        if (this.entry.isEdited) {
            // Edited text is set verbatim and the cursor goes to its end.
            String text = StringsKt.trim(this.entry.ocrUtf8Text).toString();
            ((AppCompatEditText) this.findCachedView(R.id.editText_document)).setText(text);
            ((AppCompatEditText) this.findCachedView(R.id.editText_document)).setSelection(text.length());
        } else {
            // HTML is parsed first, so the selection uses the length of the displayed text. For
            // example "<b>Hi</b>" shows as "Hi" and the cursor lands at 2, not 9.
            Spanned spanned = Html.fromHtml(StringsKt.trim(this.entry.ocrUtf8Text).toString());
            ((AppCompatEditText) this.findCachedView(R.id.editText_document)).setText(spanned);
            ((AppCompatEditText) this.findCachedView(R.id.editText_document)).setSelection(spanned.length());
        }
        ((AppCompatEditText) this.findCachedView(R.id.editText_document)).addTextChangedListener(new TextWatcher() {
            // Shows the save action once the text was edited
            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher is added after the initial setText, so loading the text does not
                // reveal save. menu stays null until onCreateOptionsMenu runs, and the null checks
                // make an edit made before then do nothing. Once shown, the item is never hidden
                // again here.
                Menu optionsMenu = ScannerResultActivity.this.menu;
                MenuItem menuItem;
                if (optionsMenu != null) {
                    menuItem = optionsMenu.findItem(R.id.save);
                } else {
                    menuItem = null;
                }
                if (menuItem != null) {
                    menuItem.setVisible(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        ((AppCompatImageView) this.findCachedView(R.id.imgv_ocr)).setOnClickListener(new OpenLargeImageListener(this));
        // Glide.with(this) ties the load to this activity's lifecycle, so the request stops when
        // the activity is destroyed.
        RequestManager requestManager = Glide.with(this);
        requestManager.load(this.entry.ocrImagePath).into((AppCompatImageView) this.findCachedView(R.id.imgv_ocr));
        UiUtils.prepareScreen(this);
        UiEventLogger.logUiEvent("scr_scanner_result", "show");
        AdManager.getInstance().showAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu before storing it, so afterTextChanged always finds an inflated menu
        // and never a partly built one.
        this.getMenuInflater().inflate(R.menu.menu_history_save, menu);
        BaseActivity.updateMenuItemColors(this, menu, false, 0, false, false, false, 62, null);
        this.menu = menu;
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // textToSpeech may never have been created; stop is called before shutdown so that any
        // speech in progress ends first.
        TextToSpeech tts = this.speechHelper.textToSpeech;
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.save) {
            // lifecycleScope cancels the coroutine when the activity is destroyed, so a save still
            // running at that point is abandoned. Returning true consumes the item.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveChangesCoroutine(this, null));
            return true;
        }
        // Any other item, such as the home button, is left to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }
}

/*
 * Screen where the user types text and taps the generate button. GenerateQrClickListener handles
 * that tap and receives the activity itself. The print, save and share menu items are inflated
 * hidden, and the menu is kept in optionsMenu for other code that holds the activity. Print and
 * share read imageUri, and save runs RealSaveCoroutine or, before Q, asks for permission first.
 * Text shared as text/plain is prefilled, cut to 1024 characters. Files in the cache folder
 * images/qrcode/generate/ are deleted when the activity is destroyed.
 */
package com.dalrerio.scanner.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.TransactionTooLargeException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.print.PrintHelper;

import com.google.zxing.BarcodeFormat;
import com.smart.ocr.text.scanner.R;

import androidx.lifecycle.LifecycleOwnerKt;

import app.core.commons.activities.BaseActivity;
import lib.app.commons.extensions.DeviceUtils;
import lib.app.commons.extensions.UiUtils;
import app.core.commons.helpers.ApiLevels;
import app.scanner.tasks.GenerateQrClickListener;
import app.scanner.tasks.QrGeneratePermissionAction;
import app.scanner.tasks.RealSaveCoroutine;
import app.image.tools.AdManager;
import app.image.tools.UiEventLogger;
import app.image.tools.QrContentType;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class QRCodeGenerateActivity extends BaseActivity {

    public static final int defaultValue;
    static {
        defaultValue = 0;
    }

    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Stores the context passed to attachBaseContext; the print action builds its PrintHelper from
     * it.
     */
    public Context originContext;

    /**
     * onCreate replaces this with the "qr_code_input_text" extra, or with null when the intent has
     * no extras. The empty default holds only until then.
     */
    public String inputText = "";
    /**
     * onCreate sets this to the "qr_code_input_type" extra, or to null when there are no extras or
     * the value is not a QrContentType.
     */
    public QrContentType inputType = QrContentType.UNDEFINED;
    public BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;

    /**
     * Image used by the print and share actions. Print rejects a null value through checkNotNull.
     */
    public Uri imageUri;
    /**
     * Kept after inflation so code outside onCreateOptionsMenu can reach the hidden items.
     */
    public Menu optionsMenu;

    public QRCodeGenerateActivity() {
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter(newBase, "newBase");
        originContext = newBase;
        super.attachBaseContext(newBase);
    }

    /**
     * Cached lookup: a view found once is reused, while ids not in the layout give null and are
     * searched again each time.
     */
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
        setContentView(R.layout.activity_qr_code_generate);

        RelativeLayout relativeLayout = (RelativeLayout) findViewCached(R.id.rela_generate);
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "rela_generate");
        DeviceUtils.applyThemeColors(this, relativeLayout);
        // getExtras is read twice, so a missing bundle gives null on both checks rather than
        // throwing.
        this.inputText = getIntent().getExtras() != null ? getIntent().getExtras().getString("qr_code_input_text") : null;
        Object serializable = getIntent().getExtras() != null ? getIntent().getExtras().getSerializable("qr_code_input_type") : null;
        this.inputType = serializable instanceof QrContentType ? (QrContentType) serializable : null;
        // On a primary color with brightness below 180 the button text is white.
        int brightness = UiUtils.getColorBrightness(DeviceUtils.getPrimaryColor(this));
        // Example: a primary colour of brightness 120 gives white button text, while 200 leaves
        // the layout's colour unchanged.
        if (brightness < 180) {
            ((AppCompatButton) findViewCached(R.id.btn_generate_qrcode)).setTextColor(Color.WHITE);
        }

        ((AppCompatButton) findViewCached(R.id.btn_generate_qrcode)).setOnClickListener(new GenerateQrClickListener(this));

        // Handling intent data.
        Intent receivedIntent = getIntent();
        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType();
        // Only a SEND of text/plain prefills the field. Every other launch, or a SEND without
        // EXTRA_TEXT, just focuses the empty field.
        if (Intrinsics.areEqual(Intent.ACTION_SEND, receivedAction) && Intrinsics.areEqual("text/plain", receivedType)) {
            String text = receivedIntent.getStringExtra(Intent.EXTRA_TEXT);
            if (text != null) {
                int length = text.length();
                int maxLength = 1024;
                // Longer shared text is cut to its first 1024 characters, so a 1500-character
                // share keeps characters 0 to 1023.
                if (length > maxLength) {
                    String substring = text.substring(0, maxLength);
                    Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    text = substring;
                }
                ((AppCompatEditText) findViewCached(R.id.edit_qr_text)).setText(text);
                ((AppCompatEditText) findViewCached(R.id.edit_qr_text)).setSelection(text.length());
                // The cursor now sits after the last character. The keyboard is hidden because the
                // text is already filled in.
                UiUtils.hideKeyboard(this);
            } else {
                ((AppCompatEditText) findViewCached(R.id.edit_qr_text)).requestFocus();
            }
        } else {
            ((AppCompatEditText) findViewCached(R.id.edit_qr_text)).requestFocus();
        }

        UiEventLogger.logUiEvent("scr_qr_code_generate", "show");
        AdManager.getInstance().showAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each time the menu is created, print, save and share start hidden. Any item missing from
        // the menu is skipped by the null checks.
        getMenuInflater().inflate(R.menu.menu_large_image, menu);
        BaseActivity.updateMenuItemColors(this, menu, false, 0, false, false, false, 62, null);
        this.optionsMenu = menu;
        if (menu != null) {
            MenuItem printItem = menu.findItem(R.id.print);
            if (printItem != null) {
                printItem.setVisible(false);
            }
        }
        if (menu != null) {
            MenuItem saveItem = menu.findItem(R.id.save);
            if (saveItem != null) {
                saveItem.setVisible(false);
            }
        }
        if (menu != null) {
            MenuItem shareItem = menu.findItem(R.id.share);
            if (shareItem != null) {
                shareItem.setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // listFiles gives null when the folder does not exist, and the loop is then skipped.
            // Only direct entries are deleted, and a non-empty subfolder stays because File.delete
            // fails on it. Exceptions are printed so that destruction still completes.
            File[] files = new File(getCacheDir(), "images/qrcode/generate/").listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        switch (menuItem.getItemId()) {
            case R.id.print:
                PrintHelper printHelper = new PrintHelper(originContext);
                // Fit mode scales the whole image onto one page.
                printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                printHelper.setColorMode(PrintHelper.COLOR_MODE_COLOR);
                try {
                    String name = getString(com.dalrerio.crop.R.string.app_name);
                    // A null imageUri throws here. The catch below turns that into an error shown
                    // to the user instead of a crash.
                    Intrinsics.checkNotNull(imageUri);
                    printHelper.printBitmap(name, imageUri);
                } catch (Exception e) {
                    UiUtils.showError(this, e, 0, 2);
                }
                break;
            case R.id.save:
                // On Q or later the save runs directly. Earlier versions go through
                // requestPermission first.
                if (ApiLevels.isQOrLater()) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RealSaveCoroutine(this, null));
                } else {
                    requestPermission(2, new QrGeneratePermissionAction(this));
                }
                break;
            case R.id.share:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                // The chosen app receives imageUri as the stream, and the read flag below lets it
                // open that URI.
                intent.putExtra("android.intent.extra.STREAM", imageUri);
                intent.setType("image/png");
                // The read permission lets the chosen app read imageUri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // ActivityNotFoundException is a RuntimeException, so its catch must stay
                    // before the RuntimeException one or that branch would take it.
                    startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
                } catch (ActivityNotFoundException e) {
                    UiUtils.showToast(this, R.string.no_app_found, 0, 2);
                } catch (RuntimeException ex) {
                    // When the intent is too large for the system to deliver, the RuntimeException
                    // wraps TransactionTooLargeException and gets its own message. Other runtime
                    // failures show the generic error.
                    if (ex.getCause() instanceof TransactionTooLargeException) {
                        UiUtils.showToast(this, R.string.maximum_share_reached, 0, 2);
                    } else {
                        UiUtils.showError(this, ex, 0, 2);
                    }
                } catch (Exception e) {
                    UiUtils.showError(this, e, 0, 2);
                }
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }
}

/*
 * List row for a language entry that inflates its layout, keeps public references to the row's
 * root, label, flipper and two icons for callers to fill in, and tints them once inflation
 * finishes.
 */
package com.dalrerio.scanner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.DeviceUtils;
import lib.app.commons.extensions.UiUtils;

public class LanguageManagerItemView extends RelativeLayout {
    public ImageView downloadImageView;
    public ImageView deleteImageView;
    public TextView languageTextView;
    public ViewGroup rootLayout;
    public ViewFlipper viewFlipper;

    public LanguageManagerItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this as the parent attaches the layout first, so the findViewById calls
        // below can reach its children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_language_manager_item, this);
        this.rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
        this.languageTextView = (TextView) findViewById(R.id.textView_language);
        this.viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        this.downloadImageView = (ImageView) findViewById(R.id.imgv_download);
        this.deleteImageView = (ImageView) findViewById(R.id.imgv_delete);
    }

    @Override
    public void onFinishInflate() {
        // Runs after the constructor, so the fields it reads are already set; the root gets the
        // theme colors and both icons get the same icon tint.
        super.onFinishInflate();
        DeviceUtils.applyThemeColors(getContext(), rootLayout);
        UiUtils.applyColorFilter(downloadImageView, DeviceUtils.getIconColor(getContext()));
        UiUtils.applyColorFilter(deleteImageView, DeviceUtils.getIconColor(getContext()));
    }
}

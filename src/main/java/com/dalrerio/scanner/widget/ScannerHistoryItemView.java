/*
 * List row for a scan history entry that inflates its layout and exposes public references to the
 * root, image, source text, language pair, creation time and delete icon for callers to fill. It
 * applies theme colors once inflation finishes.
 */
package com.dalrerio.scanner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.DeviceUtils;
import lib.app.commons.extensions.UiUtils;

public class ScannerHistoryItemView extends RelativeLayout {
    public ImageView deleteImageView;
    public TextView langFromToView;
    public ImageView ocrImageView;
    public TextView createTimeView;
    public ViewGroup rootLayout;
    public TextView sourceTextView;

    public ScannerHistoryItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The layout is attached to this view before the lookups below, which search only its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_scanner_history_item, this);
        this.rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
        this.deleteImageView = (ImageView) findViewById(R.id.imgv_delete);
        this.ocrImageView = (ImageView) findViewById(R.id.imgv_ocr);
        this.sourceTextView = (TextView) findViewById(R.id.txtv_source_text);
        this.langFromToView = (TextView) findViewById(R.id.txtv_lang_from_to);
        this.createTimeView = (TextView) findViewById(R.id.txtv_create_time);
    }

    @Override
    public void onFinishInflate() {
        // Only the delete icon is tinted and the ocr image view is left as it is; the root gets
        // the theme colors.
        super.onFinishInflate();
        DeviceUtils.applyThemeColors(getContext(), rootLayout);
        UiUtils.applyColorFilter(deleteImageView, DeviceUtils.getIconColor(getContext()));
    }
}

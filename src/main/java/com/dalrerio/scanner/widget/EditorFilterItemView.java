/*
 * Filter tile for the editor that inflates its layout into itself; callers then set a thumbnail
 * bitmap, a label and a checked state, and each setter finds its child view through a per-instance
 * id-to-view cache instead of searching the view tree every time.
 */
package com.dalrerio.scanner.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EditorFilterItemView extends LinearLayout {
    /**
     * Only views that are actually found are stored, so an id missing from the layout is searched
     * again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public EditorFilterItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        LayoutInflater.from(getContext()).inflate(R.layout.editor_filter_item, this);
    }

    /**
     * Checked shows the background image and unchecked hides it; the thumbnail and label are not
     * touched.
     */
    public final void setChecked(boolean checked) {
        if (checked) {
            ImageView imageView = (ImageView) getCachedView(R.id.editor_filter_item_bg);
            Intrinsics.checkNotNullExpressionValue(imageView, "editor_filter_item_bg");
            UiUtils.show(imageView);
            return;
        }
        ImageView imageView = (ImageView) getCachedView(R.id.editor_filter_item_bg);
        Intrinsics.checkNotNullExpressionValue(imageView, "editor_filter_item_bg");
        UiUtils.hide(imageView);
    }

    public final void setThumbnailBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        ((ImageView) getCachedView(R.id.editor_filter_item_thumbnail)).setImageBitmap(bitmap);
    }

    public final void setThumbnailTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        ((TextView) getCachedView(R.id.editor_filter_item_label)).setText(title);
    }

    /**
     * Returns the cached view when there is one; otherwise it calls findViewById and caches a
     * non-null hit, and it returns null when the id is not in this view's tree.
     */
    public View getCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(Integer.valueOf(id), view);
            }
        }
        return view;
    }
}

/*
 * Card that inflates the add-image layout into itself and makes its height follow its width, so it
 * keeps one portrait shape at any width.
 */
package com.dalrerio.scanner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.smart.ocr.text.scanner.R;

import kotlin.jvm.internal.Intrinsics;

public final class AddImageView extends CardView {

    public AddImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        LayoutInflater.from(getContext()).inflate(R.layout.view_add_image, this);
    }

    // Height is always 4/3 of the width.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged and the parent's height spec is ignored;
        // multiplying before dividing gives width 300 → 400 and 301 → 401.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) * 4 / 3, View.MeasureSpec.EXACTLY));
    }
}

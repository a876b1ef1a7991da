/*
 * An AppCompatTextView that adds only the plain-code and layout-inflation constructors and no
 * behaviour, so it works wherever an AppCompatTextView does.
 */
package com.dalrerio.commons.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

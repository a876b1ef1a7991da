/*
 * A SwitchCompat that adds only the plain-code and layout-inflation constructors and no behaviour,
 * so it works wherever a SwitchCompat does.
 */
package com.dalrerio.commons.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class MySwitchCompat extends SwitchCompat {
    public MySwitchCompat(Context context) {
        super(context);
    }

    public MySwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

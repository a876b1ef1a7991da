package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.PinTab;

/**
 * Click handler for the 8 key; it appends the digit "8" to the PinTab as a string.
 */
public final class PinTabKey8Listener implements View.OnClickListener {
    public final PinTab pinTab;

    public PinTabKey8Listener(PinTab pinTab) {
        this.pinTab = pinTab;
    }

    public final void onClick(View view) {
        this.pinTab.addNumber("8");
    }
}

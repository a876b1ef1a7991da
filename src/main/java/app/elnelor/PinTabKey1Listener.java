package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.PinTab;

/**
 * Click handler for the 1 key; it appends the digit "1" to the PinTab as a string.
 */
public final class PinTabKey1Listener implements View.OnClickListener {
    public final PinTab pinTab;

    public PinTabKey1Listener(PinTab pinTab) {
        this.pinTab = pinTab;
    }

    public final void onClick(View view) {
        this.pinTab.addNumber("1");
    }
}

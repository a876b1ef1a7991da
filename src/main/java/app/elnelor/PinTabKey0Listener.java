package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.PinTab;

/**
 * Click handler for the 0 key; it appends the digit "0" to the PinTab as a string.
 */
public final class PinTabKey0Listener implements View.OnClickListener {
    public final PinTab pinTab;

    public PinTabKey0Listener(PinTab pinTab) {
        this.pinTab = pinTab;
    }

    public final void onClick(View view) {
        this.pinTab.addNumber("0");
    }
}

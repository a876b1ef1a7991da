package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.PinTab;

/**
 * Click handler for the 7 key; it appends the digit "7" to the PinTab as a string.
 */
public final class PinTabKey7Listener implements View.OnClickListener {
    public final PinTab pinTab;

    public PinTabKey7Listener(PinTab pinTab) {
        this.pinTab = pinTab;
    }

    public final void onClick(View view) {
        this.pinTab.addNumber("7");
    }
}

package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.PinTab;

/**
 * Click handler for the 9 key; it appends the digit "9" to the PinTab as a string.
 */
public final class PinTabKey9Listener implements View.OnClickListener {
    public final PinTab pinTab;

    public PinTabKey9Listener(PinTab pinTab) {
        this.pinTab = pinTab;
    }

    public final void onClick(View view) {
        this.pinTab.addNumber("9");
    }
}

package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.PinTab;

/**
 * Click handler for the 6 key; it appends the digit "6" to the PinTab as a string.
 */
public final class PinTabKey6Listener implements View.OnClickListener {
    public final PinTab pinTab;

    public PinTabKey6Listener(PinTab pinTab) {
        this.pinTab = pinTab;
    }

    public final void onClick(View view) {
        this.pinTab.addNumber("6");
    }
}

package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.PinTab;

/**
 * Click handler for the 5 key; it appends the digit "5" to the PinTab as a string.
 */
public final class PinTabKey5Listener implements View.OnClickListener {
    public final PinTab pinTab;

    public PinTabKey5Listener(PinTab pinTab) {
        this.pinTab = pinTab;
    }

    public final void onClick(View view) {
        this.pinTab.addNumber("5");
    }
}

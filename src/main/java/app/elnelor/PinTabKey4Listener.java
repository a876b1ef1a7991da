package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.PinTab;

/**
 * Click handler for the 4 key; it appends the digit "4" to the PinTab as a string.
 */
public final class PinTabKey4Listener implements View.OnClickListener {
    public final PinTab pinTab;

    public PinTabKey4Listener(PinTab pinTab) {
        this.pinTab = pinTab;
    }

    public final void onClick(View view) {
        this.pinTab.addNumber("4");
    }
}

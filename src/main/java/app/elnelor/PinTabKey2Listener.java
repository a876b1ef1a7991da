package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.PinTab;

/**
 * Click handler for the 2 key; it appends the digit "2" to the PinTab as a string.
 */
public final class PinTabKey2Listener implements View.OnClickListener {
    public final PinTab pinTab;

    public PinTabKey2Listener(PinTab pinTab) {
        this.pinTab = pinTab;
    }

    public final void onClick(View view) {
        this.pinTab.addNumber("2");
    }
}

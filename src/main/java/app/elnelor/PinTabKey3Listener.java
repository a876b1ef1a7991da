package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.PinTab;

/**
 * Click handler for the 3 key; it appends the digit "3" to the PinTab as a string.
 */
public final class PinTabKey3Listener implements View.OnClickListener {
    public final PinTab pinTab;

    public PinTabKey3Listener(PinTab pinTab) {
        this.pinTab = pinTab;
    }

    public final void onClick(View view) {
        this.pinTab.addNumber("3");
    }
}

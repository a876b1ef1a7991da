package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.PinTab;

/**
 * Click handler for the delete key; it removes the last digit of the PinTab.
 */
public final class PinTabDeleteListener implements View.OnClickListener {
    public final PinTab pinTab;

    public PinTabDeleteListener(PinTab pinTab) {
        this.pinTab = pinTab;
    }

    public final void onClick(View view) {
        this.pinTab.removeNumber();
    }
}

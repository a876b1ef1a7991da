package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.PinTab;

/**
 * Click handler for the OK key; it passes the entered PIN's hash on and starts a new entry.
 */
public final class PinTabOkListener implements View.OnClickListener {
    public final PinTab pinTab;

    public PinTabOkListener(PinTab pinTab) {
        this.pinTab = pinTab;
    }

    public final void onClick(View view) {
        this.pinTab.confirm();
    }
}

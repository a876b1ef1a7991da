package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.ElneLor;

/**
 * Click handler for the OK key; it passes the entered PIN's hash on and starts a new entry.
 */
public final class ElneLorOkListener implements View.OnClickListener {
    public final ElneLor elneLor;

    public ElneLorOkListener(ElneLor elneLor) {
        this.elneLor = elneLor;
    }

    public final void onClick(View view) {
        this.elneLor.confirm();
    }
}

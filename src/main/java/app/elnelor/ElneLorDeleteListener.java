package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.ElneLor;

/**
 * Click handler for the delete key; it removes the last digit of the ElneLor.
 */
public final class ElneLorDeleteListener implements View.OnClickListener {
    public final ElneLor elneLor;

    public ElneLorDeleteListener(ElneLor elneLor) {
        this.elneLor = elneLor;
    }

    public final void onClick(View view) {
        this.elneLor.removeNumber();
    }
}

package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.ElneLor;

/**
 * Click handler for the 0 key; it appends the digit "0" to the ElneLor as a string.
 */
public final class ElneLorKey0Listener implements View.OnClickListener {
    public final ElneLor elneLor;

    public ElneLorKey0Listener(ElneLor elneLor) {
        this.elneLor = elneLor;
    }

    public final void onClick(View view) {
        this.elneLor.addNumber("0");
    }
}

package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.ElneLor;

/**
 * Click handler for the 1 key; it appends the digit "1" to the ElneLor as a string.
 */
public final class ElneLorKey1Listener implements View.OnClickListener {
    public final ElneLor elneLor;

    public ElneLorKey1Listener(ElneLor elneLor) {
        this.elneLor = elneLor;
    }

    public final void onClick(View view) {
        this.elneLor.addNumber("1");
    }
}

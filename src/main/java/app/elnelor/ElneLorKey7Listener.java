package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.ElneLor;

/**
 * Click handler for the 7 key; it appends the digit "7" to the ElneLor as a string.
 */
public final class ElneLorKey7Listener implements View.OnClickListener {
    public final ElneLor elneLor;

    public ElneLorKey7Listener(ElneLor elneLor) {
        this.elneLor = elneLor;
    }

    public final void onClick(View view) {
        this.elneLor.addNumber("7");
    }
}

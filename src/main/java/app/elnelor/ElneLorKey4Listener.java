package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.ElneLor;

/**
 * Click handler for the 4 key; it appends the digit "4" to the ElneLor as a string.
 */
public final class ElneLorKey4Listener implements View.OnClickListener {
    public final ElneLor elneLor;

    public ElneLorKey4Listener(ElneLor elneLor) {
        this.elneLor = elneLor;
    }

    public final void onClick(View view) {
        this.elneLor.addNumber("4");
    }
}

package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.ElneLor;

/**
 * Click handler for the 5 key; it appends the digit "5" to the ElneLor as a string.
 */
public final class ElneLorKey5Listener implements View.OnClickListener {
    public final ElneLor elneLor;

    public ElneLorKey5Listener(ElneLor elneLor) {
        this.elneLor = elneLor;
    }

    public final void onClick(View view) {
        this.elneLor.addNumber("5");
    }
}

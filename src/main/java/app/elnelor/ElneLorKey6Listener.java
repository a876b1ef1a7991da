package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.ElneLor;

/**
 * Click handler for the 6 key; it appends the digit "6" to the ElneLor as a string.
 */
public final class ElneLorKey6Listener implements View.OnClickListener {
    public final ElneLor elneLor;

    public ElneLorKey6Listener(ElneLor elneLor) {
        this.elneLor = elneLor;
    }

    public final void onClick(View view) {
        this.elneLor.addNumber("6");
    }
}

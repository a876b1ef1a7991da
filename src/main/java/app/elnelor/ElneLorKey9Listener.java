package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.ElneLor;

/**
 * Click handler for the 9 key; it appends the digit "9" to the ElneLor as a string.
 */
public final class ElneLorKey9Listener implements View.OnClickListener {
    public final ElneLor elneLor;

    public ElneLorKey9Listener(ElneLor elneLor) {
        this.elneLor = elneLor;
    }

    public final void onClick(View view) {
        this.elneLor.addNumber("9");
    }
}

package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.ElneLor;

/**
 * Click handler for the 3 key; it appends the digit "3" to the ElneLor as a string.
 */
public final class ElneLorKey3Listener implements View.OnClickListener {
    public final ElneLor elneLor;

    public ElneLorKey3Listener(ElneLor elneLor) {
        this.elneLor = elneLor;
    }

    public final void onClick(View view) {
        this.elneLor.addNumber("3");
    }
}

package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.ElneLor;

/**
 * Click handler for the 2 key; it appends the digit "2" to the ElneLor as a string.
 */
public final class ElneLorKey2Listener implements View.OnClickListener {
    public final ElneLor elneLor;

    public ElneLorKey2Listener(ElneLor elneLor) {
        this.elneLor = elneLor;
    }

    public final void onClick(View view) {
        this.elneLor.addNumber("2");
    }
}

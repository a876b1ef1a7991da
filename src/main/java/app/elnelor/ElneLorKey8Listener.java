package app.elnelor;

import android.view.View;

import com.dalrerio.commons.views.ElneLor;

/**
 * Click handler for the 8 key; it appends the digit "8" to the ElneLor as a string.
 */
public final class ElneLorKey8Listener implements View.OnClickListener {
    public final ElneLor elneLor;

    public ElneLorKey8Listener(ElneLor elneLor) {
        this.elneLor = elneLor;
    }

    public final void onClick(View view) {
        this.elneLor.addNumber("8");
    }
}

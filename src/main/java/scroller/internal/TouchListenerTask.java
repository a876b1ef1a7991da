/*
 * Installs a touch listener on the ImageView in the scroller's field x when run, or calls j_2.j
 * with "handleImageView" and throws when x is null.
 */
package scroller.internal;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;

import i.n.b.j_2;

public final class TouchListenerTask implements Runnable {
    public final RecyclerViewFastScroller scroller;

    public TouchListenerTask(RecyclerViewFastScroller recyclerViewFastScroller) {
        this.scroller = recyclerViewFastScroller;
    }

    public final void run() {
        final RecyclerViewFastScroller recyclerViewFastScroller = this.scroller;
        int ignored = RecyclerViewFastScroller.I;
        j_2.e(recyclerViewFastScroller, "this$0");
        // Each touch goes to the static RecyclerViewFastScroller.e with the scroller, view and
        // event; its boolean result tells Android whether the event was consumed.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return RecyclerViewFastScroller.e(recyclerViewFastScroller, view, motionEvent);
            }
        };
        ImageView imageView = recyclerViewFastScroller.x;
        if (imageView != null) {
            imageView.setOnTouchListener(onTouchListener);
        } else {
            j_2.j("handleImageView");
            throw null;
        }
    }
}

/*
 * Calls the scroller's c method with its popup text view and false when run.
 */
package scroller.internal;

import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;

public final class PopupHideTask implements Runnable {
    public final RecyclerViewFastScroller scroller;

    public PopupHideTask(RecyclerViewFastScroller recyclerViewFastScroller) {
        this.scroller = recyclerViewFastScroller;
    }

    public final void run() {
        RecyclerViewFastScroller recyclerViewFastScroller = this.scroller;
        recyclerViewFastScroller.c(recyclerViewFastScroller.getPopupTextView(), false);
    }
}

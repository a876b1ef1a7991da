/*
 * Subclasses RecyclerView.g_2; its a and e overrides both set the scroller's field D to 0 and
 * field p to -1, and e ignores its position and count arguments.
 */
package scroller.internal;

import androidx.recyclerview.widget.RecyclerView;

import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;

public final class ScrollStateResetListener extends RecyclerView.g_2 {
    public final RecyclerViewFastScroller scroller;

    public ScrollStateResetListener(RecyclerViewFastScroller recyclerViewFastScroller) {
        this.scroller = recyclerViewFastScroller;
    }

    @Override
    public void a() {
        RecyclerViewFastScroller recyclerViewFastScroller = this.scroller;
        recyclerViewFastScroller.D = 0;
        recyclerViewFastScroller.p = -1;
    }

    @Override
    public void e(int positionStart, int itemCount) {
        RecyclerViewFastScroller recyclerViewFastScroller = this.scroller;
        recyclerViewFastScroller.D = 0;
        recyclerViewFastScroller.p = -1;
    }
}

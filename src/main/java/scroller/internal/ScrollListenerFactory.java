/*
 * Builds a new ScrollStateResetListener for the stored scroller on each invoke, caching nothing.
 */
package scroller.internal;

import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScrollListenerFactory extends Lambda implements Function0 {
    public final RecyclerViewFastScroller scroller;

    public ScrollListenerFactory(RecyclerViewFastScroller recyclerViewFastScroller) {
        super(0);
        this.scroller = recyclerViewFastScroller;
    }

    public Object invoke() {
        return new ScrollStateResetListener(this.scroller);
    }
}

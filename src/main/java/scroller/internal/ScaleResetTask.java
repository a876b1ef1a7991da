/*
 * Sets the scale of the ImageView in the scroller's field x back to 1 on both axes when run. A
 * null x at either read leads to a j_2.j call labelled "handleImageView" followed by a thrown
 * exception.
 */
package scroller.internal;

import android.widget.ImageView;

import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;

import i.n.b.j_2;

public final class ScaleResetTask implements Runnable {
    public final RecyclerViewFastScroller scroller;

    public ScaleResetTask(RecyclerViewFastScroller recyclerViewFastScroller) {
        this.scroller = recyclerViewFastScroller;
    }

    public final void run() {
        RecyclerViewFastScroller recyclerViewFastScroller = this.scroller;
        int ignored = RecyclerViewFastScroller.I;
        j_2.e(recyclerViewFastScroller, "this$0");
        ImageView imageView = recyclerViewFastScroller.x;
        if (imageView != null) {
            imageView.setScaleX(1.0f);
            // Field x is read again before the Y scale is set, so it is null-checked a second
            // time.
            ImageView imageView2 = recyclerViewFastScroller.x;
            if (imageView2 != null) {
                imageView2.setScaleY(1.0f);
            } else {
                j_2.j("handleImageView");
                throw null;
            }
        } else {
            j_2.j("handleImageView");
            throw null;
        }
    }
}

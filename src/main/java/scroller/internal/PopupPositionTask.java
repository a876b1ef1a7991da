/*
 * Places the scroller's popup relative to the LinearLayout in field y, then calls b on field H.
 * The fast scroll direction picks a case. Case 1 zeroes the x position of the ImageView in field x
 * and offsets the popup horizontally by its width. Case 2 zeroes that ImageView's y and puts the
 * popup above y. Any other case leaves positions unchanged. A null x, y or z leads to a j_2.j call
 * with a label, then a thrown exception.
 */
package scroller.internal;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;

import scroller.internal.h_2;

import i.n.b.j_2;

public final class PopupPositionTask implements Runnable {
    public final RecyclerViewFastScroller scroller;

    public PopupPositionTask(RecyclerViewFastScroller recyclerViewFastScroller) {
        this.scroller = recyclerViewFastScroller;
    }

    public final void run() {
        RecyclerViewFastScroller recyclerViewFastScroller = this.scroller;
        int ignored = RecyclerViewFastScroller.I;
        j_2.e(recyclerViewFastScroller, "this$0");
        int caseIndex = RecyclerViewFastScroller.c_2.$SwitchMap$com$qtalk$recyclerviewfastscroller$RecyclerViewFastScroller$a[recyclerViewFastScroller.getFastScrollDirection().ordinal()];
        if (caseIndex == 1) {
            ImageView imageView = recyclerViewFastScroller.x;
            if (imageView != null) {
                imageView.setX(0.0f);
                TextView popupTextView = recyclerViewFastScroller.getPopupTextView();
                float popupX;
                // d() chooses the side: with the track at x = 100 and a 40 px wide popup, the
                // popup goes to x = 140 when d() is true and to x = 60 otherwise.
                if (recyclerViewFastScroller.d()) {
                    LinearLayout linearLayout = recyclerViewFastScroller.y;
                    if (linearLayout != null) {
                        popupX = linearLayout.getX() + ((float) recyclerViewFastScroller.getPopupTextView().getWidth());
                    } else {
                        j_2.j("trackView");
                        // If j_2.j returns, throw null raises a NullPointerException.
                        throw null;
                    }
                } else {
                    LinearLayout linearLayout2 = recyclerViewFastScroller.y;
                    if (linearLayout2 != null) {
                        popupX = linearLayout2.getX() - ((float) recyclerViewFastScroller.getPopupTextView().getWidth());
                    } else {
                        j_2.j("trackView");
                        throw null;
                    }
                }
                popupTextView.setX(popupX);
            } else {
                j_2.j("handleImageView");
                throw null;
            }
        } else if (caseIndex == 2) {
            ImageView imageView2 = recyclerViewFastScroller.x;
            if (imageView2 != null) {
                imageView2.setY(0.0f);
                TextView popupTextView2 = recyclerViewFastScroller.getPopupTextView();
                LinearLayout linearLayout3 = recyclerViewFastScroller.y;
                float popupY;
                if (linearLayout3 != null) {
                    // Puts the popup's bottom edge on the track's top: track y = 300 with a 50 px
                    // tall popup gives y = 250.
                    popupY = linearLayout3.getY() - ((float) recyclerViewFastScroller.getPopupTextView().getHeight());
                } else {
                    j_2.j("trackView");
                    throw null;
                }
                popupTextView2.setY(popupY);
            } else {
                j_2.j("handleImageView");
                throw null;
            }
        }
        h_2 scrollListener = recyclerViewFastScroller.H;
        RecyclerView recyclerView = recyclerViewFastScroller.z;
        if (recyclerView != null) {
            // Runs after either branch, and also when no case matched, passing z and two zeros to
            // H's b method.
            scrollListener.b(recyclerView, 0, 0);
        } else {
            j_2.j("recyclerView");
            throw null;
        }
    }
}

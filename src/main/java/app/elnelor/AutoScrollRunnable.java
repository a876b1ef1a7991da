package app.elnelor;

import com.dalrerio.commons.views.MyRecyclerView;

/**
 * Scrolls the list by autoScrollSpeed pixels per step and reposts itself every autoScrollDelay
 * while a direction flag is set.
 */
public final class AutoScrollRunnable implements Runnable {
    public final MyRecyclerView recyclerView;

    public AutoScrollRunnable(MyRecyclerView myRecyclerView) {
        this.recyclerView = myRecyclerView;
    }

    @Override
    public void run() {
        MyRecyclerView myRecyclerView = this.recyclerView;
        // Up takes priority over down. With neither flag set the runnable is not reposted, which
        // ends the loop.
        if (myRecyclerView.isScrollingUp) {
            myRecyclerView.scrollBy(0, -this.recyclerView.autoScrollSpeed);
            MyRecyclerView myRecyclerView2 = this.recyclerView;
            myRecyclerView2.autoScrollHandler.postDelayed(this, myRecyclerView2.autoScrollDelay);
        } else if (!myRecyclerView.isScrollingDown) {
        } else {
            myRecyclerView.scrollBy(0, this.recyclerView.autoScrollSpeed);
            MyRecyclerView myRecyclerView3 = this.recyclerView;
            myRecyclerView3.autoScrollHandler.postDelayed(this, myRecyclerView3.autoScrollDelay);
        }
    }
}

/*
 * Scrolls a MyRecyclerView in a repeating loop: each run shifts it vertically by autoScrollSpeed
 * and reposts itself on autoScrollHandler after autoScrollDelay.
 */
package app.elnelor;

import com.dalrerio.commons.views.MyRecyclerView;

public final class AutoScrollRunnable implements Runnable {
    public final MyRecyclerView recyclerView;

    public AutoScrollRunnable(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        // Up takes precedence if both flags are set; when neither is set nothing is reposted,
        // which ends the loop.
        if (recyclerView.isScrollingUp) {
            recyclerView.scrollBy(0, -recyclerView.autoScrollSpeed);
            recyclerView.autoScrollHandler.postDelayed(this, recyclerView.autoScrollDelay);
        } else if (recyclerView.isScrollingDown) {
            recyclerView.scrollBy(0, recyclerView.autoScrollSpeed);
            recyclerView.autoScrollHandler.postDelayed(this, recyclerView.autoScrollDelay);
        }
    }
}

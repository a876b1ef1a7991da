/*
 * Exposes a MyRecyclerView's touch and zoom state to gesture handling through GestureListener;
 * every method reads or writes the matching public field of the view directly, so changes take
 * effect on the view at once.
 */
package app.elnelor;

import com.dalrerio.commons.views.MyRecyclerView;

public final class RecyclerScrollAccessor implements MyRecyclerView.GestureListener {
    public final MyRecyclerView recyclerView;

    public RecyclerScrollAccessor(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public long getLastTouchTime() {
        return this.recyclerView.lastTouchTime;
    }

    @Override
    public void setScaleFactor(float scaleFactor) {
        this.recyclerView.scaleFactor = scaleFactor;
    }

    @Override
    public float getScaleFactor() {
        return this.recyclerView.scaleFactor;
    }

    @Override
    public MyRecyclerView.ZoomListener getZoomListener() {
        return this.recyclerView.zoomListener;
    }
}

package app.ui.adapters;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import d.w.b.t;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeMoveCallback extends t.d_2 {
    public ItemMoveListener listener;

    // Grids drag in all directions; lists drag vertically and swipe sideways
    @Override
    public int e(RecyclerView recyclerView, RecyclerView.a0 viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        RecyclerView.m_2 layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 15 is UP|DOWN|LEFT|RIGHT. Grids are checked first because GridLayoutManager extends
            // LinearLayoutManager.
            return t.d_2.g(15, 0);
        }
        if (layoutManager instanceof LinearLayoutManager) {
            // 3 is UP|DOWN and 48 is START|END.
            return t.d_2.g(3, 48);
        }
        // Any other layout manager drags vertically and cannot swipe.
        return t.d_2.g(3, 0);
    }

    @Override
    public boolean i(RecyclerView recyclerView, RecyclerView.a0 viewHolder, RecyclerView.a0 target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(target, "target");
        int fromPosition = viewHolder.f();
        int toPosition = target.f();
        ItemMoveListener itemMoveListener = this.listener;
        if (itemMoveListener != null) {
            itemMoveListener.onMoved(fromPosition, toPosition);
        }
        // Always reports the move as done, even without a listener; the listener must reorder the
        // adapter data itself.
        return true;
    }

    @Override
    public void j(RecyclerView.a0 viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        ItemMoveListener itemMoveListener = this.listener;
        if (itemMoveListener != null) {
            // Passes the adapter position at the moment of the swipe.
            itemMoveListener.onSwiped(direction, viewHolder.f());
        }
    }

    /**
     * This callback changes no data itself, so the implementation must update the adapter for each
     * event.
     */
    public interface ItemMoveListener {
        public void onMoved(int fromPosition, int toPosition);

        public void onSwiped(int direction, int position);
    }

    public SwipeMoveCallback(ItemMoveListener itemMoveListener) {
        this.listener = itemMoveListener;
    }
}

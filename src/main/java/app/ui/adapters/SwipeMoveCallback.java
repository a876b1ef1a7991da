/*
 * Passes RecyclerView drag-and-swipe gestures from ItemTouchHelper on to the three-method
 * ItemMoveListener. Which directions are allowed depends on the layout manager. Each drag step
 * reports its adapter positions through onMoved, a swipe reports its direction and position
 * through onSwiped, and onDropped fires when the gesture ends. This class changes no data, so any
 * reordering or removal must happen in the listener.
 */
package app.ui.adapters;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeMoveCallback extends ItemTouchHelper.Callback {
    public ItemMoveListener listener;

    // Grids drag in all directions; lists drag vertically and swipe sideways
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Grids are checked first because GridLayoutManager extends LinearLayoutManager.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
        // Any other layout manager, or none, allows vertical drags only and no swipes.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(target, "target");
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        ItemMoveListener itemMoveListener = this.listener;
        if (itemMoveListener != null) {
            itemMoveListener.onMoved(fromPosition, toPosition);
        }
        // Returns true whether or not a listener is set, which tells ItemTouchHelper the move
        // happened. For example, dragging row 2 over row 3 reports onMoved(2, 3).
        return true;
    }

    // The drag (or swipe) is over and its item has settled
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (this.listener != null) {
            this.listener.onDropped();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        ItemMoveListener itemMoveListener = this.listener;
        if (itemMoveListener != null) {
            // The position is read when the swipe happens; it can be RecyclerView.NO_POSITION if
            // the adapter changed before the next layout.
            itemMoveListener.onSwiped(direction, viewHolder.getAdapterPosition());
        }
    }

    public interface ItemMoveListener {
        public void onMoved(int fromPosition, int toPosition);

        public void onSwiped(int direction, int position);

        public void onDropped();
    }

    /**
     * The listener may be null; every callback is then skipped.
     */
    public SwipeMoveCallback(ItemMoveListener itemMoveListener) {
        this.listener = itemMoveListener;
    }
}

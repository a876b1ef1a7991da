/*
 * Adapts a list of ListItem objects to a RecyclerView by handing each step to the items. The view
 * type comes from the item at the position, the holder from the first item carrying that type, and
 * the binding from the item being bound. The list is assigned by reference to inherited fields,
 * not copied, so edits the caller makes show once the view is notified.
 */
package app.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapters.AbstractRecycleAdapter;
import app.ocr.adapter.AdapterEvent;
import app.ocr.adapter.ListItem;

/**
 * Shows a list of ListItems; each item gives its layout, view holder and binding. T is the
 * item type of the list (so Kotlin infers it from the constructor).
 */
public class ItemAdapter<T extends ListItem<?, ?>> extends AbstractRecycleAdapter {
    // 1 = more items may be loaded when the list is scrolled
    private int loadState;

    public ItemAdapter(Context context, List<T> listData, RecyclerView recyclerView) {
        this.mContext = context;
        this.mListData = listData;
        this.mRecyclerView = recyclerView;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    /**
     * Hook for list events; the screens change their lists themselves.
     */
    public void handleEvent(AdapterEvent event) {
    }

    @Override
    public int getItemViewType(int position) {
        // Items that share a viewType must share a layout and holder kind, because
        // onCreateViewHolder uses whichever of them it finds first.
        return mListData.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first item of this view type inflates the layout and makes the holder.
        for (ListItem<?, ?> item : mListData) {
            if (item.viewType == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutRes(), parent, false);
                return item.createViewHolder(view);
            }
        }
        // Reached only when no item in the list carries the requested type.
        throw new IllegalStateException("No item of view type " + viewType);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = mListData.get(position);
        // The context is given to the item on every bind, just before bind runs.
        item.context = mContext;
        item.bind(holder, false);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so the view never asks for a position in it.
        return mListData == null ? 0 : mListData.size();
    }
}

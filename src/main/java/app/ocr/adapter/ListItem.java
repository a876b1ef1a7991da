package app.ocr.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One item of an ItemAdapter list: its data, its view type and how it binds its views.
 */
public abstract class ListItem<D, VH extends RecyclerView.ViewHolder> {
    public D data;
    public int viewType;
    /**
     * Set by the adapter before every bind.
     */
    public Context context;

    public ListItem(D data, int viewType) {
        this.data = data;
        this.viewType = viewType;
    }

    public abstract int getLayoutRes();

    public abstract VH createViewHolder(View view);

    public abstract void bind(VH holder, boolean isUpdate);
}

/*
 * A RecyclerView adapter base that holds the list items, the RecyclerView and the Context as
 * public fields for subclasses to fill and read.
 */
package app.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ocr.adapter.ListItem;

public abstract class AbstractRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<? extends ListItem<?, ?>> mListData;
    public RecyclerView mRecyclerView;
    public Context mContext;
}

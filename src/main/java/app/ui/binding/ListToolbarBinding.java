/*
 * Holds typed references for a list screen with a toolbar: its root layout, the recycler view, the
 * nested toolbar binding and a view switcher.
 */
package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

public final class ListToolbarBinding {
    public final RelativeLayout root;
    public final RecyclerView recyclerView;
    public final ToolbarBinding toolbar;
    /**
     * A ViewSwitcher shows one of its two children at a time, so callers use it to swap what is
     * visible around the list.
     */
    public final ViewSwitcher viewSwitcher;

    public ListToolbarBinding(RelativeLayout root, RecyclerView recyclerView,
                              ProgressBar progressBar, ToolbarBinding toolbar,
                              ViewSwitcher viewSwitcher) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.viewSwitcher = viewSwitcher;
    }
}

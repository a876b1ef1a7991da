/*
 * Holds typed references for a page list: its root layout, its recycler view and a view switcher.
 * The progress bar argument is taken by the constructor but not stored.
 */
package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

public final class PageListBinding {
    public final RelativeLayout root;
    public final RecyclerView recyclerView;
    public final ViewSwitcher viewSwitcher;

    public PageListBinding(RelativeLayout root, RecyclerView recyclerView,
                           ProgressBar progressBar, ViewSwitcher viewSwitcher) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.viewSwitcher = viewSwitcher;
    }
}

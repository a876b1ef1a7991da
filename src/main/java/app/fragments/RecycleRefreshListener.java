/*
 * Connects the swipe-to-refresh gesture to the fragment's refreshData; BaseRecycleFragment
 * installs it on its refresh layout in onViewCreated.
 */
package app.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RecycleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BaseRecycleFragment fragment;

    public RecycleRefreshListener(BaseRecycleFragment baseRecycleFragment) {
        this.fragment = baseRecycleFragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.refreshData();
    }
}

/*
 * Abstract list screen that combines a RecyclerView, an ItemAdapter, swipe-to-refresh and
 * scroll-triggered paging, and leaves initData, loadData and refreshData to subclasses.
 * onViewCreated creates the item list, the adapter and the listeners, then calls initData.
 * Scrolling while the adapter reports load state 1 and no refresh is running posts one delayed
 * loadData. A swipe gesture calls refreshData. An EventBus-annotated handler passes adapter events
 * to the adapter on the main thread, and onDestroyView detaches the adapter's data, recycler and
 * context.
 */
package app.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.smart.ocr.text.scanner.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adapters.AbstractRecycleAdapter;
import app.ocr.adapter.AdapterEvent;
import app.ocr.adapter.ListItem;
import app.recycle.ItemAdapter;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseRecycleFragment extends BaseFragment {
    public static final int DEFAULT_STATE = 0;
    /**
     * Set when a delayed load is posted and cleared by DelayedLoadRunnable when it runs, so at
     * most one load waits at a time.
     */
    public boolean loadScheduled;
    /**
     * A new empty list is created on each onViewCreated and passed to the adapter's constructor.
     */
    public List<ListItem<?, ?>> itemList;
    public ItemAdapter<?> recycleAdapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public Map<Integer, View> listViewCache = new LinkedHashMap<>();

    /**
     * Throws an uninitialized-property exception if onViewCreated has not yet set the adapter, so
     * the return null is not reached in that case.
     */
    public final ItemAdapter<?> getRecycleAdapter() {
        ItemAdapter<?> itemAdapter = this.recycleAdapter;
        if (itemAdapter != null) {
            return itemAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("recycleAdapter");
        return null;
    }

    /**
     * Same pattern as getRecycleAdapter: throws until onViewCreated has assigned the list.
     */
    public final List<ListItem<?, ?>> getItemList() {
        List<ListItem<?, ?>> list = this.itemList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("itemList");
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_base_recycle;
    }

    public abstract void initData();

    public abstract void loadData();

    public abstract void refreshData();

    /**
     * Throws before onViewCreated assigns the layout, and the exception names it "refresh_layout".
     */
    public final SwipeRefreshLayout getRefreshLayout() {
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            return swipeRefreshLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("refresh_layout");
        return null;
    }

    /**
     * Needs onViewCreated to have run, because getRecycleAdapter throws otherwise. It clears and
     * drops the adapter's list, then nulls its recycler and context references after the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AbstractRecycleAdapter adapter = getRecycleAdapter();
        if (adapter.mListData != null) {
            Log.w("LogUtils", "AbstractRecycleAdapter doClear if (mListData != null) { mListData.size()" + adapter.mListData.size());
            adapter.mListData.clear();
            adapter.mListData = null;
        }
        adapter.mRecyclerView = null;
        adapter.mContext = null;
        Log.w("LogUtils", "AbstractRecycleAdapter public void doClear() {");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Order matters: the list exists before the adapter receives it, the adapter is built
        // before it is attached, and initData runs last, so subclasses start with a wired adapter
        // and refresh layout.
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(view, "view");
        itemList = new ArrayList<>();
        View findViewById = view.findViewById(R.id.rv_RecycleList);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.rv_RecycleList)");
        recyclerView = (RecyclerView) findViewById;
        // A LinearLayoutManager built from just a context lays items out vertically.
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        recycleAdapter = new ItemAdapter(getContext(), getItemList(), getRecyclerView());
        getRecyclerView().setAdapter(getRecycleAdapter());
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                // Paging reacts only when the adapter reports load state 1; any other state makes
                // scrolling do nothing here.
                if (1 == getRecycleAdapter().getLoadState()) {
                    // While a refresh is running only re-apply the current state instead of loading more
                    if (getRefreshLayout().isRefreshing()) {
                        getRecycleAdapter().setLoadState(getRecycleAdapter().getLoadState());
                        return;
                    }
                    BaseRecycleFragment fragment = BaseRecycleFragment.this;
                    // loadScheduled means repeated onScrolled calls post loadData only once until
                    // it runs. new Handler() binds to the calling thread's looper, which here is
                    // the main thread.
                    if (!fragment.loadScheduled) {
                        fragment.loadScheduled = true;
                        Handler handler = new Handler();
                        // Example: three onScrolled calls in quick succession post one runnable,
                        // which calls loadData once about 1000 ms later.
                        handler.postDelayed(new DelayedLoadRunnable(BaseRecycleFragment.this), 1000L);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
            }
        });
        findViewById = view.findViewById(R.id.refresh_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.refresh_layout)");
        refreshLayout = (SwipeRefreshLayout) findViewById;
        // A pull-to-refresh gesture reaches refreshData through this listener.
        getRefreshLayout().setOnRefreshListener(new RecycleRefreshListener(this));
        initData();
    }

    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            return recyclerView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rv_RecycleList");
        return null;
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the adapter is changed there; the
     * adapter must already exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdapterEvent(AdapterEvent adapterEvent) {
        Intrinsics.checkNotNullParameter(adapterEvent, "event");
        getRecycleAdapter().handleEvent(adapterEvent);
    }

    /**
     * This overrides BaseFragment's version, so BaseFragment.onDestroy clears listViewCache and not
     * viewCache.
     */
    @Override
    public void clearViewCache() {
        listViewCache.clear();
    }
}

// Stand-in for the LRecyclerView library (the real library is not in any registry).
// Shared part of LRecyclerView and LuRecyclerView: load-more, no-more, empty view, scroll events.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

abstract class BaseLoadMoreRecyclerView extends RecyclerView {
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private boolean noMore;
    private View emptyView;
    private Adapter observedAdapter;

    // 数据变化时重新判断是否显示空视图
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    BaseLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (!enabled) {
            loading = false;
        }
    }

    /** true: no more pages, load-more stops (a running load ends). */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loading = false;
    }

    /** Ends a running load-more. pageSize is the item count of the page just loaded (not used). */
    public void refreshComplete(int pageSize) {
        loading = false;
    }

    /** While the wrapped adapter has no items the empty view is shown and the list hidden. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkEmpty();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // 先设 adapter 后设 GridLayoutManager 时也让头部占满一行
        if (getAdapter() instanceof BaseWrapAdapter) {
            ((BaseWrapAdapter) getAdapter()).setupGrid(layout);
        }
    }

    void clearNoMore() {
        noMore = false;
        loading = false;
    }

    /** LRecyclerView blocks load-more while refreshing. */
    boolean isRefreshingNow() {
        return false;
    }

    private int innerCount() {
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        if (adapter instanceof BaseWrapAdapter) {
            return ((BaseWrapAdapter) adapter).innerItemCount();
        }
        return adapter.getItemCount();
    }

    private void checkEmpty() {
        if (emptyView == null) {
            return;
        }
        boolean empty = innerCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void checkLoadMore() {
        if (loadMoreListener == null || !loadMoreEnabled || loading || noMore || isRefreshingNow()) {
            return;
        }
        Adapter adapter = getAdapter();
        LayoutManager layout = getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager too
        if (adapter == null || !(layout instanceof LinearLayoutManager) || innerCount() == 0) {
            return;
        }
        int last = ((LinearLayoutManager) layout).findLastVisibleItemPosition();
        if (last >= 0 && last >= adapter.getItemCount() - 1) {
            // This stub shows no footer. The library's list adds a loading footer while a
            // load-more runs, and a no-more footer after setNoMore(true).
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    /** The scroll listener both lists take, each under its own nested LScrollListener name. */
    interface ScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    ScrollListener scrollListener;

    private void dispatchScrolled(int dx, int dy) {
        if (scrollListener == null) {
            return;
        }
        // 内容上移（往下翻，dy > 0）是 onScrollUp，回到顶部的方向是 onScrollDown
        if (dy > 0) {
            scrollListener.onScrollUp();
        } else if (dy < 0) {
            scrollListener.onScrollDown();
        }
        // This stub passes the dx and dy of this one step. The library passes the distance summed
        // since the top, kept at zero or above.
        scrollListener.onScrolled(dx, dy);
    }

    private void dispatchScrollStateChanged(int state) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        dispatchScrolled(dx, dy);
        checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        dispatchScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }
}

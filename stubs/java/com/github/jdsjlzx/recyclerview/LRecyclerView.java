// Stand-in for the LRecyclerView library's LRecyclerView (the real library is not in any registry).
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * List with pull-to-refresh and load-more. Use with LRecyclerViewAdapter.
 */
public class LRecyclerView extends BaseLoadMoreRecyclerView {

    /** dy > 0 (going down the list) reports onScrollUp, dy < 0 onScrollDown; every scroll also reports onScrolled. */
    public interface LScrollListener extends ScrollListener {
    }

    // 下拉超过这个距离（dp）松手就刷新
    private static final int PULL_DISTANCE_DP = 80;

    private OnRefreshListener refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private float downY;
    private boolean downAtTop;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLScrollListener(LScrollListener listener) {
        this.scrollListener = listener;
    }

    /** Enters the refreshing state and calls onRefresh at once; does nothing if pull refresh is off. */
    public void refresh() {
        if (!pullRefreshEnabled) {
            return;
        }
        refreshing = true;
        // 新的第一页可能还有更多
        clearNoMore();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** Same as refresh(). */
    public void forceToRefresh() {
        refresh();
    }

    /** Ends the refresh and any running load-more. */
    @Override
    public void refreshComplete(int pageSize) {
        refreshing = false;
        super.refreshComplete(pageSize);
    }

    @Override
    boolean isRefreshingNow() {
        return refreshing;
    }

    // 列表在顶部时手指向下拉够距离再松开，触发刷新
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                float pull = ev.getY() - downY;
                float min = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (downAtTop && !refreshing && pull > min && !canScrollVertically(-1)) {
                    refresh();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

// Stand-in for the LRecyclerView library's LuRecyclerView (the real library is not in any registry).
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List with load-more but without pull-to-refresh. Use with LuRecyclerViewAdapter.
 */
public class LuRecyclerView extends BaseLoadMoreRecyclerView {

    /** dy < 0 reports onScrollUp, dy > 0 onScrollDown; every scroll also reports onScrolled. */
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private LScrollListener scrollListener;

    public LuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLScrollListener(LScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    void dispatchScrolled(int dx, int dy) {
        if (scrollListener == null) {
            return;
        }
        if (dy > 0) {
            scrollListener.onScrollDown();
        } else if (dy < 0) {
            scrollListener.onScrollUp();
        }
        scrollListener.onScrolled(dx, dy);
    }

    @Override
    void dispatchScrollStateChanged(int state) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
    }
}

// Stand-in for the LRecyclerView library's LuRecyclerView (the real library is not in any registry).
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List with load-more but without pull-to-refresh. Use with LuRecyclerViewAdapter.
 */
public class LuRecyclerView extends BaseLoadMoreRecyclerView {

    /** dy > 0 (going down the list) reports onScrollUp, dy < 0 onScrollDown; every scroll also reports onScrolled. */
    public interface LScrollListener extends ScrollListener {
    }

    public LuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLScrollListener(LScrollListener listener) {
        this.scrollListener = listener;
    }
}

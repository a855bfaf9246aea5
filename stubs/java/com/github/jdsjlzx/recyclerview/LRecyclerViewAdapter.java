// Stand-in for the LRecyclerView library's LRecyclerViewAdapter (the real library is not in any registry).
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Adapter for LRecyclerView: wraps the app's adapter and puts header views before its items and footer views after them.
 */
public class LRecyclerViewAdapter extends BaseWrapAdapter {

    /** Span size of an item in a grid; position is the position inside the wrapped adapter. */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    private SpanSizeLookup spanSizeLookup;

    public LRecyclerViewAdapter(RecyclerView.Adapter<?> innerAdapter) {
        super(innerAdapter);
    }

    /** Asked for every inner item (not headers or footers); can be set before or after the adapter is attached. */
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    int innerSpanSize(GridLayoutManager grid, int position) {
        if (spanSizeLookup != null) {
            return spanSizeLookup.getSpanSize(grid, position);
        }
        return 1;
    }
}

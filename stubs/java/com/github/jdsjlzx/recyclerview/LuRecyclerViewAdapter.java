// Stand-in for the LRecyclerView library's LuRecyclerViewAdapter (the real library is not in any registry).
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter for LuRecyclerView: wraps the app's adapter and puts header views before its items and footer views after them.
 */
public class LuRecyclerViewAdapter extends BaseWrapAdapter {

    public LuRecyclerViewAdapter(RecyclerView.Adapter<?> innerAdapter) {
        super(innerAdapter);
    }
}

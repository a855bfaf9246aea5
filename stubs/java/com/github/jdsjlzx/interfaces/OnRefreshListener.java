// Stand-in for the LRecyclerView library's refresh callback (the real library is not in any registry).
package com.github.jdsjlzx.interfaces;

/**
 * Called when the list starts a refresh (pull gesture, refresh() or forceToRefresh()).
 */
public interface OnRefreshListener {
    void onRefresh();
}

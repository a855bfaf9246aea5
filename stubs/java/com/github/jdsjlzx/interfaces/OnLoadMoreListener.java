// Stand-in for the LRecyclerView library's load-more callback (the real library is not in any registry).
package com.github.jdsjlzx.interfaces;

/**
 * Called when the list is scrolled to its last item and another page may be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}

// Stand-in for the LRecyclerView library (the real library is not in any registry).
// Shared part of LRecyclerViewAdapter and LuRecyclerViewAdapter.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the app's adapter: header views first, then the inner items, then footer views. Positions
 * and change notifications are shifted by the header count.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
abstract class BaseWrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 头部的 view type 用小的负数，不会和内部 adapter 的类型（如布局 id）冲突
    private static final int TYPE_HEADER_BASE = -100;
    private static final int TYPE_FOOTER_BASE = -1000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    BaseWrapAdapter(RecyclerView.Adapter<?> inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyItemInserted(getItemCount() - 1);
    }

    int innerItemCount() {
        return inner.getItemCount();
    }

    boolean isHeader(int position) {
        return position < headers.size();
    }

    private boolean isFooter(int position) {
        return position >= headers.size() + inner.getItemCount();
    }

    /** Span size of an inner item in a grid; position is inside the inner adapter. */
    int innerSpanSize(GridLayoutManager grid, int position) {
        return 1;
    }

    /** Headers and footers take the whole row of a grid; other items ask innerSpanSize. */
    void setupGrid(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) layoutManager;
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isHeader(position) || isFooter(position)) {
                    return grid.getSpanCount();
                }
                return innerSpanSize(grid, position - headers.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only headers, inner items and footers are counted. The library's LRecyclerViewAdapter
        // also counts a built-in refresh header at position 0, so wrapper positions there are one
        // higher than here.
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER_BASE - position;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER_BASE - (position - headers.size() - inner.getItemCount());
        }
        return inner.getItemViewType(position - headers.size());
    }

    private boolean isHeaderType(int viewType) {
        return viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - headers.size();
    }

    private boolean isFooterType(int viewType) {
        return viewType <= TYPE_FOOTER_BASE && viewType > TYPE_FOOTER_BASE - footers.size();
    }

    private boolean isWrapType(int viewType) {
        return isHeaderType(viewType) || isFooterType(viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            return new RecyclerView.ViewHolder(headers.get(TYPE_HEADER_BASE - viewType)) {
            };
        }
        if (isFooterType(viewType)) {
            return new RecyclerView.ViewHolder(footers.get(TYPE_FOOTER_BASE - viewType)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeader(position) && !isFooter(position)) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!isHeader(position) && !isFooter(position)) {
            inner.onBindViewHolder(holder, position - headers.size(), payloads);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!isWrapType(holder.getItemViewType())) {
            inner.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!isWrapType(holder.getItemViewType())) {
            inner.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!isWrapType(holder.getItemViewType())) {
            inner.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        setupGrid(recyclerView.getLayoutManager());
        inner.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        inner.onDetachedFromRecyclerView(recyclerView);
    }
}

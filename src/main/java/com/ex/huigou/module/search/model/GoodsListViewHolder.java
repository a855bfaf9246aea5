/*
 * Holder for the list layout in the search results. It hosts a nested two-column RecyclerView with
 * its own GoodsListAdapter, built once per holder. Each bind swaps in the GoodsList's products and
 * redraws the whole nested list.
 */
package com.ex.huigou.module.search.model;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.ex.huigou.R;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.module.search.model.entity.Visitable;

import java.util.List;

class GoodsListViewHolder extends BetterViewHolder {
    private RecyclerView recyclerView;
    private GoodsListAdapter adapter;

    public GoodsListViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(),2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new GoodsListAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void bindItem(Visitable item) {
        // The cast holds because ListTypeFactory creates this holder only for the list layout view
        // type.
        List<GoodsResponse.ListBean> products = ((GoodsList) item).products;
        adapter.setData(products);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Needed because GoodsListAdapter.setData does not notify. Change animations are turned
        // off just before this, so the full refresh plays no change animation.
        adapter.notifyDataSetChanged();
    }

}

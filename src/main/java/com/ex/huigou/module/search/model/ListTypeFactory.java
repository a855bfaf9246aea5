/*
 * Maps each visitable kind to a layout resource id that serves as its RecyclerView view type. It
 * also maps that view type back to the holder that binds it.
 */
package com.ex.huigou.module.search.model;

import android.view.View;

import com.ex.huigou.R;
import com.ex.huigou.module.search.TypeFactory;

public class ListTypeFactory implements TypeFactory {
    @Override
    public int type(GoodsList bean) {
        return R.layout.layout_item_list;
    }

    @Override
    public int type(Category category) {
        return R.layout.layout_item_recommend;
    }

    @Override
    public BetterViewHolder onCreateViewHolder(View itemView, int viewType) {
        // Stays null, and is returned as null, for a view type matching neither layout.
        BetterViewHolder holder = null;
        switch (viewType) {
            case R.layout.layout_item_list:
                holder = new GoodsListViewHolder(itemView);
                break;
            case R.layout.layout_item_recommend:
                holder = new CategoryViewHolder(itemView);
                break;
        }
        return holder;
    }
}

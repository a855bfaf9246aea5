/*
 * Maps Category and GoodsList items to view-type ints and builds a BetterViewHolder for a given
 * view and type.
 */
package com.ex.huigou.module.search;

import android.view.View;

import com.ex.huigou.module.search.model.BetterViewHolder;
import com.ex.huigou.module.search.model.Category;
import com.ex.huigou.module.search.model.GoodsList;

public interface TypeFactory {

    int type(Category category);

    int type(GoodsList goodsList);

    BetterViewHolder onCreateViewHolder(View view, int viewType);
}

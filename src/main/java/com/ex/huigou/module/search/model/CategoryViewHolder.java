/*
 * View holder that ListTypeFactory creates for the recommend layout view type.
 */
package com.ex.huigou.module.search.model;

import android.view.View;

import com.ex.huigou.module.search.model.entity.Visitable;

class CategoryViewHolder extends BetterViewHolder {

    public CategoryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(Visitable item) {

    }
}

/*
 * Base holder for the multi-type search list. Each subclass binds one Visitable kind through
 * bindItem, which SearchResultAdapter calls on every bind.
 */
package com.ex.huigou.module.search.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ex.huigou.module.search.model.entity.Visitable;

public abstract class BetterViewHolder<T extends Visitable> extends RecyclerView.ViewHolder {

    public BetterViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindItem(T item);
}

/*
 * Drives a multi-type result list through TypeFactory. Each Visitable is asked for its view type
 * via the factory, and that type is inflated as a layout id. The factory then turns the view into
 * the matching BetterViewHolder, which binds the item itself.
 */
package com.ex.huigou.module.search.model;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ex.huigou.module.search.TypeFactory;
import com.ex.huigou.module.search.model.entity.Visitable;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<BetterViewHolder> {
    private TypeFactory mTypeFactory;
    /**
     * Kept by reference, so items the caller adds show up once this adapter is notified. It must
     * not be null.
     */
    private List<Visitable> mVisitables;

    public SearchResultAdapter(TypeFactory typeFactory, List<Visitable> visitables) {
        this.mTypeFactory = typeFactory;
        this.mVisitables = visitables;
    }

    @Override
    public int getItemViewType(int position) {
        return mVisitables.get(position).type(mTypeFactory);
    }

    @Override
    public BetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is inflated directly as a layout resource. This works because ListTypeFactory
        // uses layout ids as view types.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return mTypeFactory.onCreateViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(BetterViewHolder holder, int position) {
        holder.bindItem(mVisitables.get(position));
    }

    @Override
    public int getItemCount() {
        return mVisitables.size();
    }
}

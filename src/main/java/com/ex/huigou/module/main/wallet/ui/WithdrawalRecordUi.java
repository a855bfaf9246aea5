/*
 * Shows a paged, pull-to-refresh list of withdrawal records in an LRecyclerView. The caller first
 * passes refresh and load-more listeners to initAdapter. It then appends pages with addData, calls
 * clearData before reloading, marks the last page with setNoMore and calls refrshComplete after
 * each load finishes.
 */
package com.ex.huigou.module.main.wallet.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.main.wallet.model.entity.WithdrawalRecordResponse;
import com.ex.huigou.widget.CommonAdapter;
import com.ex.huigou.widget.ViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordUi extends BaseUi {
    LRecyclerView lrv = findViewById(R.id.lrv);
    private CommonAdapter<WithdrawalRecordResponse> adapter;
    private List<WithdrawalRecordResponse> items;

    public WithdrawalRecordUi(BaseActivity context) {
        super(context);
    }

    /**
     * Must run before addData or clearData, because it creates items and adapter. Calling it again
     * replaces both and discards the rows already shown.
     */
    public void initAdapter(OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        items = new ArrayList<>();
        adapter = new CommonAdapter<WithdrawalRecordResponse>(getBaseActivity(), R.layout.item_withdreal, items) {
            @Override
            public void setData(ViewHolder holder, WithdrawalRecordResponse item) {
                holder.setText(R.id.tv_name, item.admin_user);
                holder.setText(R.id.tv_num, item.alipay_binding);
                holder.setText(R.id.tv_money, "￥" + item.amount);
                holder.setText(R.id.tv_date, item.add_time);
            }
        };
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(lRecyclerViewAdapter);
        lrv.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        lrv.setOnRefreshListener(onRefreshListener);
        lrv.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * Appends to the list handed to the adapter and then notifies it, so a new page shows after
     * the existing rows. data must not be null, since ArrayList.addAll throws on null.
     */
    public void addData(List<WithdrawalRecordResponse> data) {
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void clearData() {
        adapter.clearData();
    }

    public void setNoMore() {
        lrv.setNoMore(true);
    }

    /**
     * Called by the owner after each refresh or load-more request completes, passing 20 to
     * refreshComplete.
     */
    public void refrshComplete() {
        lrv.refreshComplete(20);
    }

    public void onRefresh() {
        lrv.forceToRefresh();
    }

    private View empty_view;

    /**
     * Looks the empty view up only once and reuses it on later calls.
     */
    public void setEmptyView() {
        if (empty_view == null)
            empty_view = findViewById(R.id.empty_view);
        lrv.setEmptyView(empty_view);
    }
}

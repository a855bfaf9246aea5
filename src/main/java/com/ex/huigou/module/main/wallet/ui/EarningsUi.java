/*
 * Shows a paged, pull-to-refresh list of earnings entries in an LRecyclerView. The caller first
 * passes refresh and load-more listeners to initAdapter. It then feeds pages through addData, uses
 * clearData before reloading, marks the end with setNoMore and calls refrshComplete after each
 * load.
 */
package com.ex.huigou.module.main.wallet.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.main.wallet.model.entity.EarningResponse;
import com.ex.huigou.widget.CommonAdapter;
import com.ex.huigou.widget.ViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class EarningsUi extends BaseUi {
    LRecyclerView lrv = findViewById(R.id.lrv);
    private CommonAdapter<EarningResponse> adapter;
    private ArrayList<EarningResponse> items;

    public EarningsUi(BaseActivity context) {
        super(context);
    }

    /**
     * Must run before addData or clearData, because it creates items and adapter. Calling it again
     * replaces both and drops the rows already shown.
     */
    public void initAdapter(OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        items = new ArrayList<>();
        adapter = new CommonAdapter<EarningResponse>(getBaseActivity(), R.layout.item_earning, items) {
            @Override
            public void setData(ViewHolder holder, EarningResponse item) {
                holder.setText(R.id.tv_pay_money, String.format("付款金额 ¥ %s", item.pay_price));
                holder.setText(R.id.tv_price, "+ " + item.income_money);
                holder.setText(R.id.tv_title, String.format("　　  %s", item.goods_name));
                holder.setText(R.id.tv_time, String.format("创建时间：%s", item.time));
                holder.setText(R.id.tv_type, item.advertis_type.equals("1") ? "自买" : "分享");
                holder.setBackgroundRes(R.id.tv_type, item.advertis_type.equals("1") ? R.mipmap.order_zimai : R.mipmap.order_fenxiang);
            }
        };
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(lRecyclerViewAdapter);
        lrv.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        lrv.setOnRefreshListener(onRefreshListener);
        lrv.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * Appends to the list handed to the adapter, so each page lands after the existing rows. data
     * must not be null, since ArrayList.addAll throws on null.
     */
    public void addData(List<EarningResponse> data) {
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void clearData() {
        adapter.clearData();
    }

    public void setNoMore() {
        lrv.setNoMore(true);
    }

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

/*
 * Shows goods in a two-column LRecyclerView for a fragment. initAdapter has to run before addData,
 * setNoMore or refrshComplete: it creates the adapter, gives it the list, wraps it in
 * LRecyclerViewAdapter and installs the refresh and load-more listeners. Of the data methods, only
 * clearData checks that the adapter exists and does nothing before initAdapter.
 */
package com.ex.huigou.module.main.home.ui;

import android.support.v7.widget.GridLayoutManager;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseFragment;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.search.model.GoodsListAdapter;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodLibUi extends BaseUi {
    /**
     * Looked up in a field initializer, which runs right after the BaseUi constructor returns, so
     * the view must already be reachable by then.
     */
    LRecyclerView lrv = findViewById(R.id.lrv);
    private List<GoodsResponse.ListBean> goodsList;
    GoodsListAdapter goodsListAdapter;

    public GoodLibUi(BaseFragment baseFragment) {
        super(baseFragment);
    }

    public void initAdapter(OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        //初始化适配器
        goodsList = new ArrayList<>();
        goodsListAdapter = new GoodsListAdapter();
        //包装适配器
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(goodsListAdapter);
        lrv.setOnRefreshListener(onRefreshListener);
        lrv.setOnLoadMoreListener(onLoadMoreListener);
        //两列网格
        lrv.setLayoutManager(new GridLayoutManager(getBaseFragment().getContext(), 2));
        // The adapter gets the list created above before it is wrapped and attached.
        goodsListAdapter.setData(goodsList);
        lrv.setAdapter(mLRecyclerViewAdapter);
    }

    public void addData(List<GoodsResponse.ListBean> data) {
        goodsListAdapter.addData(data);
    }

    public void clearData() {
        if (goodsListAdapter == null) return;
        goodsListAdapter.clear();
    }

    public void setNoMore() {
        lrv.setNoMore(true);
    }

    public void setEmptyView() {

    }

    public void refrshComplete() {
        lrv.refreshComplete(20);
    }

    public void onRefresh() {
        // Starts a refresh from code, which ends in the refresh listener passed to initAdapter.
        lrv.forceToRefresh();
    }
}

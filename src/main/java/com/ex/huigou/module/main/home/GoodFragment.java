/*
 * Shows one tab of coupon goods, fetched page by page for the id and key given at creation, with
 * pull-to-refresh, load-more and sort buttons. Refresh, load-more and each sort tap set page and
 * curSortType and then call doWork. doWork cancels any running GoodListTask and starts a new one
 * that reads those two fields for its request. A reply for page 1 clears the rows and scrolls to
 * the top, while later pages add to the list; a failed page steps the counter back.
 */
package com.ex.huigou.module.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.baseclass.BaseFragment;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.main.home.ui.GoodUi;
import com.ex.huigou.module.main.model.MainModel;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.util.ValidateUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.List;

public class GoodFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {


    private static final String ID = "ID";
    private static final String KEY = "KEY";
    GoodUi ui;
    GoodListTask goodListTask;
    /**
     * Empty means the default order; otherwise it holds one of the price or sales sort keys set in
     * onClick.
     */
    public String curSortType = "";
    private String id;

    /**
     * The arguments stay in the fragment's bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static GoodFragment newInstance(String uid, String key) {
        GoodFragment fragment = new GoodFragment();
        Bundle args = new Bundle();
        args.putString(ID, uid);
        args.putString(KEY, key);
        fragment.setArguments(args);

        return fragment;
    }
    private String key;

    int page = 1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, id and key stay null and are passed as null to the request.
        if (getArguments() != null) {
            id = getArguments().getString(ID);
            key = getArguments().getString(KEY);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_good, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ui = new GoodUi(this);
        ui.initAdapter(this, this);
        // The first load starts through the ui's refresh.
        ui.refresh();
    }


    @Override
    public void onRefresh() {
        page = 1;
        doWork();
    }

    @Override
    public void onLoadMore() {
        page++;
        doWork();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resets every sort indicator and goes back to the default order, starting again from
            // page 1.
            case R.id.tv_comprehensive:
                ui.resetAll();
                curSortType = "";
                page = 1;
                doWork();
                break;

            case R.id.cl_price:
                // Cycles the price sort: none gives descending, descending gives ascending, and
                // ascending or any sales key gives descending. For example, a tap after
                // total_sales_asc sets price_des.
                if (curSortType.equals("")) {
                    curSortType = "price_des";
                    ui.setPriceSort(true);
                } else if (curSortType.equals("price_des")) {
                    curSortType = "price_asc";
                    ui.setPriceSort(false);
                } else {
                    curSortType = "price_des";
                    ui.setPriceSort(true);
                }
                // A new order always starts again from page 1.
                page = 1;
                doWork();
                break;

            case R.id.cl_sales:
                // Follows the same cycle as price, using the sales keys.
                if (curSortType.equals("")) {
                    curSortType = "total_sales_des";
                    ui.setSalesSort(true);
                } else if (curSortType.equals("total_sales_des")) {
                    curSortType = "total_sales_asc";
                    ui.setSalesSort(false);
                } else {
                    curSortType = "total_sales_des";
                    ui.setSalesSort(true);
                }
                page = 1;
                doWork();
                break;

            case R.id.iv_top:
                ui.moveTop();
                break;
        }
    }


    private void doWork() {


        // Only one list request is kept: the earlier one is cancelled and dropped before the new
        // one starts.
        if (goodListTask != null) {
            if (!goodListTask.isCancelled()) {
                goodListTask.cancel(true);
            }

            goodListTask = null;
        }

        // A new first page allows load-more again after an earlier end of the list.
        if (page == 1) {
            ui.setNoMore(false);
        }

        goodListTask = new GoodListTask();
        goodListTask.execute(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running is cancelled, so no result reaches the ui after it is gone; a new
        // view loads its first page again.
        if (goodListTask != null) {
            goodListTask.cancel(true);
        }
        ui.clearData();
        ui = null;
    }

    class GoodListTask extends BaseAsyncTask {

        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return MainModel.tabGoodsCoupon(key, page, id, curSortType);
        }

        @Override
        protected void onSuccess(APIResponse response) {
            // Null data and an empty list take different paths. An empty list still clears page 1,
            // marks no more and stops the indicator. Null data only stops the indicator on page 1,
            // or ends paging on a later page.
            if (response.data != null) {
                if (page == 1) {
                    ui.clearData();
                }

                if (ValidateUtil.isEmpty(response.data)) {
                    ui.setNoMore(true);
                }
                ui.setRefreshComplete(true);
                ui.setData((List<GoodsResponse.ListBean>) response.data);

                // Scrolls to the top only for a first page, so load-more keeps the current
                // position.
                if (page == 1) {
                    ui.toTop();
                }

            } else {
                if (page != 1) {
                    ui.setNoMore(true);
                } else {
                    ui.setRefreshComplete(true);
                }

            }
        }


        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            // A failed later page is asked for again by the next load-more.
            if (page > 1) {
                page--;
            }
            ui.setRefreshComplete(true);
        }
    }


}

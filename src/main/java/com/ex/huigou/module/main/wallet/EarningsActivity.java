/*
 * Lists the user's earnings page by page, with pull-to-refresh and load-more. EarningsUi drives
 * the list and calls onRefresh and onLoadMore here. Both set the shared page field and start an
 * EarningTask, which reads that same field when it runs and again when its result arrives. Page 1
 * replaces the list, later pages are added after it, and an empty later page ends loading.
 */
package com.ex.huigou.module.main.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.main.wallet.model.WalletModel;
import com.ex.huigou.module.main.wallet.model.entity.EarningResponse;
import com.ex.huigou.module.main.wallet.ui.EarningsUi;
import com.ex.huigou.util.ValidateUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.List;

/**
 * 收益明细
 */

public class EarningsActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    EarningsUi ui;
    /**
     * Page numbers start at 1 and this field is shared by the listeners and the task. Refresh
     * resets it to 1 and load-more adds one.
     */
    int page = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, EarningsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings);
        ui = new EarningsUi(this);
        ui.setBackAction(true);
        ui.initAdapter(this, this);
        // The first load is started through the UI's refresh instead of starting the task
        // directly.
        ui.onRefresh();
        isOpenSearchDialog = true;
    }

    @Override
    public void onLoadMore() {
        // The page counter advances before the request and back if the request fails.
        page++;
        new EarningTask().execute(this);
    }
    @Override
    public void onRefresh() {
        page = 1;
        new EarningTask().execute(this);
    }

    class EarningTask extends BaseAsyncTask {
        @Override
        protected APIResponse doWorkBackground() throws Exception {
            // Requests whatever page holds when the task runs.
            return WalletModel.getEarning(page);
        }

        @Override
        protected void onSuccess(APIResponse response) {
            List<EarningResponse> list = (List<EarningResponse>) response.data;
            // page is read again here to choose between replacing and adding. For example, after a
            // refresh page is 1, so the list is cleared and refilled, and after two load-mores
            // page is 3, so the rows are added.
            if (page == 1) {
                if (ValidateUtil.isNotEmpty(list)) {
                    ui.clearData();// 先清空原来的数据  否则数据重复了
                    addData(list);
                } else {
                    // An empty first page drops the old rows, stops refreshing, disables load-more
                    // and shows the empty view.
                    ui.clearData();
                    ui.refrshComplete();
                    ui.setNoMore();
                    ui.setEmptyView();
                }
            } else {
                if (ValidateUtil.isNotEmpty(list)) {
                    addData(list);
                } else { // 没有更多数据了
                    // An empty later page leaves page at its raised value and marks the list as
                    // having no more rows.
                    ui.refrshComplete();
                    ui.setNoMore();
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
            ui.refrshComplete();
        }
    }

    private void addData(List<EarningResponse> list) {
        // Used by both branches, so every non-empty result adds rows and also ends the refresh
        // state.
        ui.addData(list);
        ui.refrshComplete();
    }

}

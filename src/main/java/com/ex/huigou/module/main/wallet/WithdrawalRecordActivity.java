/*
 * Lists the user's withdrawal records page by page, with pull-to-refresh and load-more, in the
 * same way as the earnings list. WithdrawalRecordUi drives the list and calls the two listeners
 * here. Each listener sets the shared page field and starts a WithdrwalRecordTask. That task
 * fetches the page current when it runs and reads the field again on success to decide whether to
 * replace or add. Page 1 replaces the list, later pages are added, and an empty page ends loading.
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
import com.ex.huigou.module.main.wallet.model.entity.WithdrawalRecordResponse;
import com.ex.huigou.module.main.wallet.ui.WithdrawalRecordUi;
import com.ex.huigou.util.ValidateUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.List;

/**
 * 提现记录
 */

public class WithdrawalRecordActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    WithdrawalRecordUi ui;
    /**
     * Page numbers start at 1 and this field is shared by the listeners and the task. Refresh sets
     * it to 1, load-more raises it, and a failed later page lowers it again.
     */
    int page = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawalRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
        ui = new WithdrawalRecordUi(this);
        ui.setBackAction(true);
        ui.initAdapter(this, this);
        // The first load is started through the UI's refresh instead of starting the task
        // directly.
        ui.onRefresh();
        isOpenSearchDialog = true;
    }
    @Override
    public void onRefresh() {
        page = 1;
        new WithdrwalRecordTask().execute(this);
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request and restored if the request fails.
        page++;
        new WithdrwalRecordTask().execute(this);
    }

    class WithdrwalRecordTask extends BaseAsyncTask {
        @Override
        protected APIResponse doWorkBackground() throws Exception {
            // Requests whatever page holds when the task runs.
            return WalletModel.withdrawalRecord(page);
        }

        @Override
        protected void onSuccess(APIResponse response) {
            List<WithdrawalRecordResponse> list = (List<WithdrawalRecordResponse>) response.data;
            // For example, after a refresh page is 1, so the rows replace the list, and after one
            // load-more page is 2, so they are added after the existing rows.
            if (page == 1) {
                if (ValidateUtil.isNotEmpty(list)) {
                    // The old rows are dropped only once the new first page has arrived, so the
                    // previous list stays on screen during a refresh.
                    ui.clearData();
                    addData(list);
                } else {
                    // An empty first page drops the old rows, shows the empty view, ends the
                    // refresh and disables further loading.
                    ui.clearData();
                    ui.setEmptyView();
                    ui.refrshComplete();
                    ui.setNoMore();
                }
            } else {
                if (ValidateUtil.isNotEmpty(list)) {
                    addData(list);
                } else {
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
            // On failure the refresh indicator is stopped and a failed later page is asked for
            // again next time; the list stays as it is.
            if (page > 1) {
                page--;
            }
            ui.refrshComplete();
        }
    }

    private void addData(List<WithdrawalRecordResponse> list) {
        // Every non-empty result goes through here, so it both adds rows and ends the refresh
        // state.
        ui.addData(list);
        ui.refrshComplete();
    }
}

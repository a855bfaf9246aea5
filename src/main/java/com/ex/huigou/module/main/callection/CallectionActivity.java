/*
 * Shows the user's saved goods as a pull-to-refresh, load-more list whose rows can be swiped to
 * delete. Each refresh or load-more sets the shared page field and starts a CallectionTask, which
 * reads page both when it makes the request and when it decides whether to replace or append rows
 * in CallectionUi. A delete tapped in SwipeCallectionAdapter comes back through onDelete, which
 * starts a DeleteCallection task. The row is removed from the ui only after that server call
 * succeeds.
 */
package com.ex.huigou.module.main.callection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.main.callection.ui.CallectionUi;
import com.ex.huigou.module.main.callection.ui.SwipeCallectionAdapter;
import com.ex.huigou.module.search.model.GoodsModel;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.util.ValidateUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.List;

public class CallectionActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, SwipeCallectionAdapter.OnSwipeListener {

    CallectionUi ui;
    /**
     * One-based page number; onRefresh resets it to 1 and onLoadMore raises it before the task
     * runs.
     */
    int page = 1;
    /**
     * The item chosen for deletion; each delete task keeps its own copy.
     */
    GoodsResponse.ListBean bean;

    /**
     * Opens this screen from any context and passes no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CallectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callection);
        ui = new CallectionUi(this);
        ui.setBackAction(true);
        // The activity serves as refresh, load-more and delete listener, so the list drives the
        // three callbacks below.
        ui.setAdapter(this, this, this);
        isOpenSearchDialog = true;

        // The first load starts through the list view's refresh rather than through a direct call
        // to onRefresh.
        ui.onRefresh();
    }

    @Override
    public void onLoadMore() {
        // For example, page 1 becomes 2 and the task below asks for favoriteList(2).
        page++;
        new CallectionTask().execute(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        new CallectionTask().execute(this);
    }

    @Override
    public void onDelete(GoodsResponse.ListBean bean) {
        // Stored first because DeleteCallection copies this field when it is constructed on the
        // next line.
        this.bean = bean;
        new DeleteCallection().execute(this);
    }

    private void addData(List<GoodsResponse.ListBean> s) {
        ui.addData(s);
        ui.refrshComplete();
    }

    class CallectionTask extends BaseAsyncTask {

        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return GoodsModel.favoriteList(page);
        }

        @Override
        protected void onSuccess(APIResponse response) {
            // The payload is cast to the item list type, and page == 1 decides between replacing
            // and appending.
            List<GoodsResponse.ListBean> list = (List<GoodsResponse.ListBean>) response.data;
            if (page == 1) {

                if (ValidateUtil.isNotEmpty(list)) {

                    // Cleared only once data has arrived.
                    ui.clear();
                    addData(list);
                } else {
                    // An empty first page drops the old rows and ends the refresh.
                    ui.clear();
                    ui.refrshComplete();
                    ui.setEmptyView();
                    ui.setNoMore();
                }


            } else {
                // A later page appends its rows; an empty one marks the list as having no more
                // pages.
                if (ValidateUtil.isNotEmpty(list)) {
                    addData(list);
                } else {
                    ui.setNoMore();
                }
            }
        }
    }

    class DeleteCallection extends BaseAsyncTask {
        /**
         * The field initialiser runs at construction, so the task keeps the bean chosen at that
         * moment even if a later delete changes the activity's field.
         */
        GoodsResponse.ListBean bean = CallectionActivity.this.bean;

        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return GoodsModel.delFavorite(bean.goods_id);
        }

        @Override
        protected void onSuccess(APIResponse response) {
            // The row leaves the list only after the server call has succeeded.
            if (bean!=null){
               ui.del(bean);
            }
        }
    }
}

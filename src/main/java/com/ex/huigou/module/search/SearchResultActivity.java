/*
 * Shows paged goods search results for a keyword passed in the intent, and queries again whenever
 * the keyword, sort order, coupon filter or page changes. Every query goes through doWork, which
 * drops pending tip work and any running result task, then starts a GetSearchResultTask that reads
 * key, has_coupon, curSortType and page from the activity when it runs. Typing in the search box
 * posts a GET_TIPS message to the handler 200 ms later; doGetTips then runs a SearchTipTask whose
 * suggestion words fill the tips list. SearchResultUi owns the views and calls back into
 * sendGetTipMsg and stopTipTask, so the handler has to exist before ui.setTextChanged attaches the
 * watcher.
 */
package com.ex.huigou.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.view.View;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseApplication;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.search.model.GoodsModel;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.util.DataCleanManager;
import com.ex.huigou.util.SearchHisUtil;
import com.ex.huigou.util.ValidateUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索结果
 */

public class SearchResultActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    public static String KEY_SEARCH_CONTENT = "KEY_SEARCH_CONTENT";
    String key;
    SearchResultUi ui;
    private Handler handler;
    private static int GET_TIPS = 8;

    /**
     * Puts the keyword under KEY_SEARCH_CONTENT, where onCreate and onNewIntent read it back.
     */
    public static void start(Context context, String content) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(KEY_SEARCH_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ui = new SearchResultUi(this);
        ui.initAdapter(this, this);
        key = getIntent().getStringExtra(KEY_SEARCH_CONTENT);
        //是否只看有券
        ui.setCouponsBg(has_coupon);
        ui.setSearchContent(key);
        // Search from the keyboard's search key: blank input is ignored, otherwise the word goes
        // into history and page 1 of it is loaded with the current sort and coupon filter kept.
        ui.setOnSearchListener(new SearchUi.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                if (ValidateUtil.isNotEmpty(key)) {
                    SearchHisUtil.saveHist(key);
                    SearchResultActivity.this.key = key;
                    page = 1;
                    doWork();
                }
            }
        });
        // The first query runs before the handler exists, so doWork's tip-clearing branch is
        // skipped on this call.
        doWork();
        isOpenSearchDialog = true;
        // Bound to the main looper so doGetTips and the tasks it starts are launched on the UI
        // thread.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == GET_TIPS) {
                    doGetTips();
                }
            }
        };
        // The watcher is attached after setSearchContent, so filling the box with the intent's
        // keyword does not schedule a tip request.
        ui.setTextChanged();
        ui.setTipShow(false);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before querying; if that query fails, onError steps it back, e.g.
        // page 3 failing returns page to 2 and the next load-more asks for 3 again.
        page++;
        doWork();
    }

    @Override
    public void onRefresh() {
        page = 1;
        doWork();
    }

    /**
     * Starts a query for the current key, filter, sort and page, replacing any query still in
     * flight.
     */
    public void doWork() {
        if (handler != null) {
            handler.removeMessages(GET_TIPS);
            if (searchTipTask != null && !searchTipTask.isCancelled()) {
                searchTipTask.cancel(true);
            }
            ui.setTipShow(false);
        }
        // The older task is cancelled with interruption and dropped, so only the newest query's
        // task is kept in getSearchResultTask.
        if (getSearchResultTask != null) {
            if (!getSearchResultTask.isCancelled()) {
                getSearchResultTask.cancel(true);
                ui.getLoadingView().hide();
            }
            getSearchResultTask = null;
        }
        isDoWork = true;
        // Only a first-page load clears the no-more state, scrolls to the top and shows the full
        // loading view. Load-more keeps the list where it is and appends to it.
        if (page == 1) {
            ui.setNoMore(false);
            ui.toTop();
            ui.getLoadingView().show();
        }
        // A fresh task is created for each query rather than reusing the previous one.
        getSearchResultTask = new GetSearchResultTask();
        getSearchResultTask.execute(this);
    }


    /**
     * 默认 ""
     * price_des/price_asc 按价格排序
     * total_sales_des 销量从多到少
     * total_sales_asc 销量从少到多
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SORT_TYPE_DEFAULT,
            SORT_TYPE_PRICE_DES, SORT_TYPE_PRICE_ASC,
            SORT_TYPE_SALES_DES, SORT_TYPE_SALES_ASC
    })
    public @interface SortType {
    }

    /**
     * These strings are sent unchanged to GoodsModel.getGoodsList; the empty default is the order
     * chosen by tv_comprehensive.
     */
    public static final String SORT_TYPE_DEFAULT = "";
    public static final String SORT_TYPE_PRICE_DES = "price_des";
    public static final String SORT_TYPE_PRICE_ASC = "price_asc";
    public static final String SORT_TYPE_SALES_DES = "total_sales_des";
    public static final String SORT_TYPE_SALES_ASC = "total_sales_asc";

    /**
     * 排序字段:
     */
    @SortType
    public String curSortType = SORT_TYPE_DEFAULT;
    private GetSearchResultTask getSearchResultTask;
    private boolean isDoWork = false;
    /**
     * One-based page number; every change of keyword, sort or filter puts it back to 1 before
     * calling doWork.
     */
    int page = 1;
    boolean has_coupon = false;

    @Override
    public void onClick(View v) {
        // Each branch that changes what is searched resets page to 1 and calls doWork itself.
        switch (v.getId()) {
            case R.id.rl_left:
                ui.hideKeyBord();
                finish();
                break;
            // From the default or a sales sort the first tap gives price descending, and later
            // taps alternate, e.g. default → price_des → price_asc → price_des; sales_des goes to
            // price_des through the else branch.
            case R.id.cl_price:
                if (curSortType.equals(SORT_TYPE_DEFAULT)) {
                    curSortType = SORT_TYPE_PRICE_DES;
                    ui.setPriceSort(true);
                } else if (curSortType.equals(SORT_TYPE_PRICE_DES)) {
                    curSortType = SORT_TYPE_PRICE_ASC;
                    ui.setPriceSort(false);
                } else {
                    curSortType = SORT_TYPE_PRICE_DES;
                    ui.setPriceSort(true);
                }
                page = 1;
                doWork();
                break;
            case R.id.tv_comprehensive:
                ui.resetAll();
                curSortType = SORT_TYPE_DEFAULT;
                page = 1;
                doWork();
                break;
            // Same cycle as price: default or a price sort → sales_des, then sales_des and
            // sales_asc alternate.
            case R.id.cl_sales:
                if (curSortType.equals(SORT_TYPE_DEFAULT)) {
                    curSortType = SORT_TYPE_SALES_DES;
                    ui.setSalesSort(true);
                } else if (curSortType.equals(SORT_TYPE_SALES_DES)) {
                    curSortType = SORT_TYPE_SALES_ASC;
                    ui.setSalesSort(false);
                } else {
                    curSortType = SORT_TYPE_SALES_DES;
                    ui.setSalesSort(true);
                }
                page = 1;
                doWork();
                break;
            // Toggling the coupon filter keeps the current sort and reloads from page 1.
            case R.id.iv_conpous:
                has_coupon = !has_coupon;
                ui.setCouponsBg(has_coupon);
                page = 1;
                doWork();
                break;
            // getSearchContent returns null and shows a message when the box is blank, so the
            // check skips both history and the query then.
            case R.id.tv_search:
                handler.removeMessages(GET_TIPS);
                ui.hideKeyBord();
                String content = ui.getSearchContent();
                if (ValidateUtil.isNotEmpty(content)) {
                    SearchHisUtil.saveHist(content);
                    key = content;
                    ui.resetAll();
                    page = 1;
                    doWork();
                }
                break;
            case R.id.iv_top:
                ui.toTop();
                break;
            // A tapped suggestion fills the box and becomes key; the list is reloaded through
            // rv.refresh() rather than a direct doWork call, and the word is not saved to history.
            case R.id.tv_word:
                ui.hideKeyBord();
                key = ((TextView) v).getText().toString();
                ui.setSearchContent(((TextView) v).getText().toString());
                ui.setTipShow(false);
                ui.setRefreshComplete(false);
                break;
            case R.id.cl_search_bg:
                ui.setTipShow(false);
                break;
        }
        // Tips are hidden after every click, whichever branch ran.
        ui.setTipShow(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        key = intent.getStringExtra(KEY_SEARCH_CONTENT);
        ui.setSearchContent(key);
        ui.resetAll();
        curSortType = SORT_TYPE_DEFAULT;
        page = 1;
        doWork();
    }

    private SearchTipTask searchTipTask;
    private String tipKey;


    /**
     * tipKey is read from the box when the delayed message fires, not when the key was typed; an
     * earlier tip task is cancelled without interrupting it.
     */
    public void doGetTips() {
        // The typed text is kept apart from key, which stays the word the results are for.
        tipKey = ui.getSearchContent();
        if (searchTipTask != null) {
            if (!searchTipTask.isCancelled()) {
                searchTipTask.cancel(false);
            }
            searchTipTask = null;
        }
        searchTipTask = new SearchTipTask();
        searchTipTask.execute(this);
    }


    class SearchTipTask extends BaseAsyncTask {

        @Override
        protected APIResponse doWorkBackground() throws Exception {
            // This reads the activity's tipKey field when the task runs, not a value captured when
            // it was created.
            return GoodsModel.getAutoTip(tipKey);
        }

        /**
         * response.data is read as a list of lists; e.g. [["shoes", …], ["shirt", …]] becomes
         * ["shoes", "shirt"], which replaces the tips shown.
         */
        @Override
        protected void onSuccess(final APIResponse response) {
            // 每条提示的第一个元素是提示词
            List newData = new ArrayList<>();
            List<List> data = (List<List>) response.data;
            for (List tmp : data) {
                newData.add(tmp.get(0));
            }
            ui.addTips(newData);
            ui.setTipShow(true);
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            ui.setTipShow(false);
        }
    }

    /**
     * Debounce: each change removes the pending message and posts a new one, so typing three
     * letters 100 ms apart sends one request, 200 ms after the last.
     */
    public void sendGetTipMsg() {
        handler.removeMessages(GET_TIPS);
        handler.sendEmptyMessageDelayed(GET_TIPS, 200);
    }

    /**
     * Called by the text watcher when the box becomes blank, so no request fires for empty text.
     */
    public void stopTipTask() {
        handler.removeMessages(GET_TIPS);
        if (searchTipTask != null) {
            if (!searchTipTask.isCancelled()) {
                searchTipTask.cancel(false);
            }
            searchTipTask = null;
        }
    }

    /**
     * Fetches one page of goods; the query values are read from the activity when the background
     * work runs.
     */
    class GetSearchResultTask extends BaseAsyncTask {

        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return GoodsModel.getGoodsList(key, has_coupon, curSortType, page);
        }

        @Override
        protected void onSuccess(final APIResponse response) {
            // A first page without a list counts as an empty one, so the old results go.
            if (page == 1 && ((GoodsResponse) response.data).list == null) {
                ((GoodsResponse) response.data).list = new ArrayList<>();
            }
            if (((GoodsResponse) response.data).list != null) {
                // On page 1 the old rows are cleared once the list has arrived.
                if (page == 1) {
                    ui.clearData();
                }
                // Ends the pull-to-refresh or load-more state before the new rows are added.
                ui.setRefreshComplete(true);
                ui.setData((GoodsResponse) response.data);
                if (page == 1) {
                    ui.toTop();
                }
            } else {
                // A null list on a later page is read as the end of the data.
                if (page != 1) {
                    ui.setNoMore(true);
                }
            }
            isDoWork = false;
            // Hooks the empty view to the list on the first response; later calls do nothing.
            ui.setEmptyView();
            ui.getLoadingView().hide();
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            // A failed later page is asked for again by the next load-more.
            if (page > 1) {
                page--;
            }
            ui.setRefreshComplete(true);
            ui.getLoadingView().hide();
            isDoWork = false;
        }
    }

    /**
     * Pending GET_TIPS messages are removed so none fire after destroy; the app cache is cleared
     * and the UI drops its lists and adapters.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        DataCleanManager.clearAllCache(BaseApplication.getBaseApplication());
        ui.removeData();
        ui = null;
    }
}

/*
 * Runs the search screen, where typed text leads to delayed suggestion requests and submitting a
 * keyword saves it to history and opens SearchResultActivity. SearchUi owns the views and reports
 * back through the search and keyword listeners. The Handler runs doGetTips 200 ms after the last
 * sendGetTipMsg call, so a quick series of calls fetches only once. searchTipTask holds at most
 * one running SearchTipTask, which is cancelled before a new one starts or when a search is
 * submitted. AdTask loads the keyword list once on create and hands it to SearchUi.
 */
package com.ex.huigou.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.login.model.LoginModel;
import com.ex.huigou.module.main.model.entitiy.MainResponse;
import com.ex.huigou.module.search.model.GoodsModel;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    SearchUi searchUi;
    /**
     * Message code for the delayed suggestion fetch, used both to post pending fetches and to
     * remove them.
     */
    private static int GET_TIPS = 8;
    /**
     * doGetTips and tv_word clicks write this, and SearchTipTask reads it when its background work
     * runs, so it gets the latest value at that moment.
     */
    String key;
    private SearchTipTask searchTipTask;
    private Handler handler;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        isOpenSearchDialog = true;
        searchUi = new SearchUi(this);
        searchUi.setBackAction(true);
        searchUi.setOnSearchListener(new SearchUi.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                // An empty query shows a toast and stays on the screen. Otherwise pending
                // suggestions are stopped before history is saved and the result screen opens.
                if (ValidateUtil.isEmpty(key)) {
                    ToastUtil.toastShort("请输入搜索内容");
                } else {
                    stopTipTask();
                    searchUi.save();
                    SearchResultActivity.start(SearchActivity.this, key);
                }
            }
        });

        // Bound to the main looper, so doGetTips and the SearchUi calls it leads to run on the UI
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
        searchUi.setTextChanged();

        searchUi.setTipShow(false);

        searchUi.setOnKeyWordListener(new SearchUi.OnKeyWordListener() {
            @Override
            public void onKeyWord(MainResponse.IndexKeywordsBean indexKeywordsBean) {
                // Type "0" searches the keyword text the same way as a typed query. Types "1" and
                // "2" both open index_keywords_url through HGUser.jumpToTaobao and differ only in
                // the boolean passed. Any other value is ignored.
                switch (indexKeywordsBean.index_keywords_type) {
                    case "0":
                        searchUi.setSearchContent(indexKeywordsBean.index_keywords_content);
                        searchUi.save();
                        SearchResultActivity.start(SearchActivity.this, indexKeywordsBean.index_keywords_content);
                        break;
                    case "1":
                        HGUser.jumpToTaobao(indexKeywordsBean.index_keywords_url, SearchActivity.this, true);
                        break;
                    case "2":
                        HGUser.jumpToTaobao(indexKeywordsBean.index_keywords_url, SearchActivity.this, false);
                        break;
                }

            }
        });
        // Runs once per creation, and its result only fills the keyword area.
        new AdTask().execute(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so entries saved just before opening the result screen show up
        // on return.
        searchUi.initSearchHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Stops suggestions and hides the tips and keyboard, then submits the current text
            // only when it is non-empty.
            case R.id.tv_cancel:
                stopTipTask();
                String str = searchUi.getSearchContent();
                searchUi.setTipShow(false);
                searchUi.hideKeyBord();
                if (ValidateUtil.isNotEmpty(str)) {
                    searchUi.save();
                    SearchResultActivity.start(this, str);
                }
                break;
            case R.id.tv_clear:
                searchUi.cleanHistory();
                break;
            // Copies the clicked view's text into the search box before submitting, so the box
            // shows what was searched.
            case R.id.tv_word:
                searchUi.hideKeyBord();
                key = ((TextView) v).getText().toString();
                searchUi.setSearchContent(key);
                searchUi.setTipShow(false);
                if (ValidateUtil.isNotEmpty(key)) {
                    searchUi.save();
                    SearchResultActivity.start(this, key);
                }
                stopTipTask();
                break;
        }
    }

    /**
     * Reads the box when the delayed message fires, so the request uses the text as it stands
     * after the 200 ms wait. Empty text skips the request and leaves any running task alone.
     */
    public void doGetTips() {
        key = searchUi.getSearchContent();
        if (ValidateUtil.isEmpty(key)) {
            return;
        }

        if (searchTipTask != null) {
            if (!searchTipTask.isCancelled()) {
                // Cancelled without interrupting, and the reference is dropped so that only the
                // new task is tracked.
                searchTipTask.cancel(false);
            }
            searchTipTask = null;
        }

        searchTipTask = new SearchTipTask();
        searchTipTask.execute(this);
    }

    public void sendGetTipMsg() {
        // Removing the pending message first restarts the delay. For example, calls at 0, 100 and
        // 250 ms fetch once, at 450 ms.
        handler.removeMessages(GET_TIPS);
        handler.sendEmptyMessageDelayed(GET_TIPS, 200);
    }

    /**
     * Removes the pending delayed fetch and asks the current task to cancel, so no new suggestion
     * request starts after a search is submitted.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchUi.clearData();
        // Pending messages are removed before handler is nulled. Otherwise a delayed GET_TIPS
        // would reach doGetTips after searchUi has been set to null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        searchUi = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish(), so down_in and down_out replace the default exit
        // transition.
        overridePendingTransition(R.anim.down_in, R.anim.down_out);
    }

    class SearchTipTask extends BaseAsyncTask {

        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return GoodsModel.getAutoTip(key);
        }

        @Override
        protected void onSuccess(APIResponse result) {
            // data is cast to a list of rows, and each row's first element is taken as the tip;
            // for example [["shoe", x], ["shirt", y]] gives [shoe, shirt]. Null or empty data
            // hides the tips.
            if (result.data != null && ((List<List<String>>) result.data).size() != 0) {
                List<String> list = new ArrayList<>();
                for (List<String> strings : (List<List<String>>) result.data) {
                    list.add(strings.get(0));
                }
                searchUi.addTips(list);
                searchUi.setTipShow(true);
            } else {
                searchUi.setTipShow(false);
            }
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            searchUi.setTipShow(false);
        }
    }

    class AdTask extends BaseAsyncTask {


        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return LoginModel.ad();
        }

        @Override
        protected void onSuccess(APIResponse result) {
            // Only index_keywords from the response is used.
            MainResponse mainResponse = (MainResponse) result.data;
            searchUi.setKeyWord(mainResponse.index_keywords);
        }
    }

}

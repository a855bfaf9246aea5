/*
 * Shows a paged list of goods for one id given at creation, with pull-to-refresh and load-more.
 * onRefresh resets page to 1 and onLoadMore raises it; each then starts a ListTask, which reads
 * page for its request and again when its reply arrives. A first page replaces the rows or, when
 * empty, shows the empty view. Later pages append their rows or end paging.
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
import com.ex.huigou.module.main.home.ui.GoodLibUi;
import com.ex.huigou.module.search.model.GoodsModel;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.util.ValidateUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.List;

public class GoodLibFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {


    private static final String ID = "ID";
    GoodLibUi ui;
    public String curSortType = "";
    private String id;

    /**
     * The id goes into the fragment's arguments, which the framework restores when it recreates
     * the fragment.
     */
    public static GoodLibFragment newInstance(String uid) {
        GoodLibFragment fragment = new GoodLibFragment();
        Bundle args = new Bundle();
        args.putString(ID, uid);
        fragment.setArguments(args);

        return fragment;
    }

    int page = 1;
    ListTask listTask;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            id = getArguments().getString(ID);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as GoodFragment.
        return inflater.inflate(R.layout.fragment_good, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ui = new GoodLibUi(this);
        ui.initAdapter(this, this);

        // The first load starts through the ui's refresh.
        ui.onRefresh();
    }


    @Override
    public void onRefresh() {
        page = 1;
       // A refresh cancels the request still running, so an older reply cannot mix into the new
       // list.
       if (listTask != null) {
           listTask.cancel(true);
       }
       listTask = new ListTask();
       listTask.execute(getContext());
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; a failed page moves it back.
        page++;
        // The new task replaces the reference kept in listTask.
        listTask = new ListTask();
        listTask.execute(getContext());
    }

    @Override
    public void onClick(View v) {

    }

    private void addData(List<GoodsResponse.ListBean> s) {
        ui.addData(s);
        ui.refrshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The rows are cleared together with the view; a new view loads its first page again
        // through onViewCreated.
        ui.clearData();
    }

    class ListTask extends BaseAsyncTask {

        @Override
        protected APIResponse doWorkBackground() throws Exception {
            // The page is sent as a decimal string; for example, page 3 becomes "3".
            return GoodsModel.favoritesList(id, String.format("%d", page));
        }

        @Override
        protected void onSuccess(APIResponse response) {
            // page == 1 decides between replacing and appending the rows.
            List<GoodsResponse.ListBean> list = (List<GoodsResponse.ListBean>) response.data;
            if (page == 1) {

                if (ValidateUtil.isNotEmpty(list)) {

                    ui.clearData();
                    addData(list);
                } else {
                    // The indicator is stopped and the old rows go before the empty view is
                    // shown, because addData is skipped on this path.
                    ui.clearData();
                    ui.refrshComplete();
                    ui.setNoMore();
                    ui.setEmptyView();
                }


            } else {
                // An empty later page stops the load indicator and marks the end of the list.
                if (ValidateUtil.isNotEmpty(list)) {
                    addData(list);
                } else {
                    ui.refrshComplete();
                    ui.setNoMore();
                }
            }
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            // Stops the refresh indicator; a failed later page is asked for again next time.
            if (page > 1) {
                page--;
            }
            ui.refrshComplete();
        }
    }

}

/*
 * Wraps the list view of the saved-goods screen. It builds the adapter chain, forwards refresh and
 * load-more callbacks, and offers the small operations the activity calls to add, clear and delete
 * rows. setAdapter must run before any other method, because each one uses the adapter it creates.
 * The empty view is attached lazily, the first time the list ends up empty.
 */
package com.ex.huigou.module.main.callection.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.search.SearchDetailActivity;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.util.ValidateUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CallectionUi extends BaseUi {

    /**
     * Looked up in the field initialiser, which runs right after the BaseUi constructor returns.
     */
    LRecyclerView lrv = findViewById(R.id.lrv);
    View empty_view;
    private SwipeCallectionAdapter swipeCallectionAdapter;
    private List<GoodsResponse.ListBean> goodsList;

    public CallectionUi(BaseActivity base) {
        super(base);
    }

    public void setAdapter(OnRefreshListener refresh, OnLoadMoreListener loadMore, SwipeCallectionAdapter.OnSwipeListener l) {
        swipeCallectionAdapter = new SwipeCallectionAdapter(lrv.getContext());
        swipeCallectionAdapter.setOnSwipeListener(l);
        // A tap on a row opens the detail screen for that item.
        swipeCallectionAdapter.setOnItemListener(new SwipeCallectionAdapter.OnItemListener() {
            @Override
            public void onItem(GoodsResponse.ListBean bean) {
                SearchDetailActivity.start(getBaseActivity(), bean);
            }
        });
        goodsList = new ArrayList<>();
        // The adapter gets this list as its starting data.
        swipeCallectionAdapter.setDataList(goodsList);
        // The swipe adapter is wrapped in an LRecyclerViewAdapter, which the LRecyclerView takes
        // as its adapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(swipeCallectionAdapter);
        lrv.setAdapter(lRecyclerViewAdapter);
        lrv.setLayoutManager(new LinearLayoutManager(lrv.getContext()));
        lrv.setOnRefreshListener(refresh);
        lrv.setOnLoadMoreListener(loadMore);
    }

    public void del(GoodsResponse.ListBean bean){
        // An index of -1 means the item is not in the list, for example because it was already
        // removed, and then nothing is removed.
        int i = swipeCallectionAdapter.getDataList().indexOf(bean);
        if (i!=-1){
            swipeCallectionAdapter.remove(i);
        }

        // Deleting the last row shows the empty view.
        if (ValidateUtil.isEmpty(swipeCallectionAdapter.getDataList())){
            setEmptyView();
        }
    }

    public void clear() {
        swipeCallectionAdapter.clear();
    }

    public void onRefresh() {
        lrv.refresh();
    }

    public void addData(List<GoodsResponse.ListBean> s) {
        swipeCallectionAdapter.addAll(s);
    }

    public void refrshComplete() {
        lrv.refreshComplete(20);
    }

    public void setNoMore() {
        lrv.setNoMore(true);

    }

    public void setEmptyView() {
        // Only the first call looks the view up and hands it to the list; later calls do nothing.
        if (empty_view==null) {
            empty_view = findViewById(R.id.empty_view);
            lrv.setEmptyView(empty_view);
        }
    }
}

/*
 * Shows a pull-to-refresh, load-more list of order messages inside a BaseFragment. initAdapter
 * creates the backing list and adapter and hands the refresh and load-more listeners to the
 * LRecyclerView. The caller then feeds pages through addData, resets with clearData, and signals
 * state with refrshComplete, setNoMore and setEmptyView. messages is the same list the adapter was
 * built over, so appending to it and notifying the adapter updates the rows.
 */
package com.ex.huigou.module.main.message.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseFragment;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.main.message.model.entity.OrderMsgBean;
import com.ex.huigou.widget.CommonAdapter;
import com.ex.huigou.widget.ViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderMsgUi extends BaseUi {

    private CommonAdapter adapter;
    LRecyclerView lrv;
    private List<OrderMsgBean> messages;
    View empty_view;

    public OrderMsgUi(BaseFragment baseFragment) {
        super(baseFragment);
        lrv = findViewById(R.id.lrv);
    }

    /**
     * Must run before addData, clearData or setNoMore, since those use messages, adapter and the
     * listeners set here.
     */
    public void initAdapter(OnRefreshListener onRefreshListener,OnLoadMoreListener onLoadMoreListener){
        messages = new ArrayList<>();

        // Each row binds the bean's title, content and add_time to tv_type, tv_content and
        // tv_time.
        adapter = new CommonAdapter<OrderMsgBean>(getBaseFragment().getContext(), R.layout.item_msg,messages) {
            @Override
            public void setData(ViewHolder holder, OrderMsgBean bean) {
                holder.setText(R.id.tv_type,bean.title);
                holder.setText(R.id.tv_content,bean.content);
                holder.setText(R.id.tv_time,bean.add_time);
            }
        };

        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);
        lrv.setLayoutManager(new LinearLayoutManager(getBaseFragment().getContext()));

        lrv.setOnRefreshListener(onRefreshListener);
        lrv.setOnLoadMoreListener(onLoadMoreListener);
    }
    /**
     * Appends rather than replaces, so page 2 lands after page 1; notifyDataSetChanged then
     * rebinds the whole list.
     */
    public void addData(List<OrderMsgBean> data){
        messages.addAll(data);
        adapter.notifyDataSetChanged();
    }
    public void clearData(){
        // Clears through the adapter rather than the messages list; a following addData still
        // appends to messages.
        adapter.clearData();
    }

    public void setNoMore(){
        lrv.setNoMore(true);
    }

    public void refrshComplete(){
        lrv.refreshComplete(20);
    }

    public void onRefresh(){
        lrv.forceToRefresh();
    }
    /**
     * Looks up the empty view only on the first call and registers it with the list once; later
     * calls do nothing.
     */
    public void setEmptyView(){
        if(empty_view==null){
            empty_view = findViewById(R.id.empty_view);
            lrv.setEmptyView(empty_view);
        }
    }
}

/*
 * Shows one paged list of messages: member messages when created with type 1, and notices for any
 * other type. Refresh resets page to 1 and load-more moves to the next page; both then run an
 * OrderMsgTask. The task fetches the current page in the background, then either replaces the list
 * (page 1), appends to it, or marks the end. The page field is read both when fetching and when
 * the result arrives, so it decides how each result is applied.
 */
package com.ex.huigou.module.main.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.baseclass.BaseFragment;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.main.message.model.MessageModel;
import com.ex.huigou.module.main.message.model.entity.OrderMsgBean;
import com.ex.huigou.module.main.message.ui.OrderMsgUi;
import com.ex.huigou.util.ValidateUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.List;

public class OrderMsgFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Argument key under which newInstance stores the message type.
     */
    private static final String ORDER_TYPE = "param1";

    private OrderMsgUi ui;
    /**
     * Page of the latest request, counted from 1.
     */
    int page = 1;

    /**
     * Stays 1 when no arguments were given.
     */
    int type = 1;

    public OrderMsgFragment() {}

    /**
     * @return A new instance of fragment OrderMsgFragment.
     */
    public static OrderMsgFragment newInstance(int param1) {
        // The type goes into the arguments bundle so that onCreate can read it back.
        OrderMsgFragment fragment = new OrderMsgFragment();
        Bundle args = new Bundle();
        args.putInt(ORDER_TYPE, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(ORDER_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The UI is built once the view exists, with this fragment as both the refresh and the
        // load-more listener, and is then asked to refresh.
        ui = new OrderMsgUi(this);
        ui.initAdapter(this, this);
        ui.onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success handler replace the list instead of appending.
        page = 1;
        new OrderMsgTask().execute(getContext());
    }

    @Override
    public void onLoadMore() {
        // page is incremented before loading and rolled back on error, so a failed page is asked
        // for again.
        page += 1;
        new OrderMsgTask().execute(getContext());
    }

    class OrderMsgTask extends BaseAsyncTask {

        @Override
        protected APIResponse doWorkBackground() throws Exception {
            // Type 1 asks for member messages and any other type, such as 2, asks for notices,
            // both for the current page.
            return type == 1 ? MessageModel.memberMsg(page) : MessageModel.notifyMsg(page);
        }

        @Override
        protected void onSuccess(APIResponse apiResponse) {
            // Unchecked cast: the response data is taken to be a list of OrderMsgBean.
            List<OrderMsgBean> response = (List<OrderMsgBean>) apiResponse.data;
            // Page 1 with items clears and then fills the list; page 1 with none clears it, ends
            // refreshing, marks no more and shows the empty view. A later page with items appends,
            // and an empty later page only marks no more.
            if (page == 1) {
                if (ValidateUtil.isNotEmpty(response)) {
                    ui.clearData();
                    addData(response);
                } else {
                    ui.clearData();
                    ui.refrshComplete();
                    ui.setNoMore();
                    ui.setEmptyView();
                }
            } else {
                if (ValidateUtil.isNotEmpty(response)) {
                    addData(response);
                } else {
                    ui.setNoMore();
                }
            }
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            // Page is never lowered below 1, so after a failed refresh the next request still asks
            // for page 1. Refreshing ends in either case.
            if (page > 1) {
                page--;
            }
            ui.refrshComplete();
        }
    }

    /**
     * Appends the items and ends the refresh state; used for both the first page and later pages.
     */
    private void addData(List<OrderMsgBean> data) {
        ui.addData(data);
        ui.refrshComplete();
    }
}

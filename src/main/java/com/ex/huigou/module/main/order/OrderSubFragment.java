package com.ex.huigou.module.main.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.baseclass.BaseFragment;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.main.order.model.entity.OrderResponses;
import com.ex.huigou.module.main.order.ui.OrderSubUi;
import com.ex.huigou.module.main.wallet.model.WalletModel;
import com.ex.huigou.util.ValidateUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * com.ex.huigou.module.main.order
 * Description :
 */
public class OrderSubFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * The empty string means no status filter and lists every order. The other codes are matched
     * against OrderResponses.tk_status in OrderSubUi.
     */
    public static final String TYPE_ALL = "";
    public static final String TYPE_PAY = "12";
    public static final String TYPE_SETTLEMENT = "3";
    public static final String TYPE_FAIL = "13";
    public static final String TYPE_SUCCESS = "14";

    /**
     * Source-only annotation that restricts newInstance to these codes at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_ALL, TYPE_PAY, TYPE_SETTLEMENT, TYPE_FAIL, TYPE_SUCCESS})
    public @interface StatusType {

    }

    private static final String ARG_PARAM1 = "type";

    public String type;

    int page = 1;

    private OrderSubUi ui;

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1, which tells onSuccess to replace the list.
        page = 1;
        new OrderListTask().execute(getContext());
    }

    @Override
    public void onLoadMore() {
        // The page number moves forward before the request and back if the request fails.
        page++;
        new OrderListTask().execute(getContext());
    }

    class OrderListTask extends BaseAsyncTask {

        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return WalletModel.getOrderList(page, type);
        }

        @Override
        protected void onSuccess(APIResponse response) {
            List<OrderResponses> data = (List<OrderResponses>) response.data;
            // On page 1, a non-empty result replaces the old rows. An empty result clears them,
            // ends the refresh and shows the empty view.
            if (page == 1) {
                if (ValidateUtil.isNotEmpty(data)) {
                    ui.clearData();
                    addData(data);
                } else {
                    ui.clearData();
                    ui.refrshComlete();
                    ui.setNoMore();
                    ui.setEmptyView();
                }
            } else {
                if (ValidateUtil.isNotEmpty(data)) {
                    addData(data);
                } else {
                    ui.setNoMore();
                }
            }
        }

        @Override
        protected void onError(@Nullable Exception ex) {
            // Ends the refresh indicator so the list does not stay stuck in its loading state; a
            // failed later page is asked for again next time.
            super.onError(ex);
            if (page > 1) {
                page--;
            }
            ui.refrshComlete();
        }
    }

    public OrderSubFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 order status type.
     * @return A new instance of fragment OrderSubFragment.
     */
    public static OrderSubFragment newInstance(@StatusType String param1) {
        OrderSubFragment fragment = new OrderSubFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The type stays null when the fragment has no arguments, and that null is sent to the
            // request.
            type = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_sub, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The UI is built here rather than in onCreate because it looks views up in the inflated
        // layout.
        ui = new OrderSubUi(this);
        ui.initAdapter(this, this);
        // Calling refresh triggers onRefresh, which loads the first page.
        ui.onRefrsh();
    }

    private void addData(List<OrderResponses> list) {
        ui.addData(list);
        ui.refrshComlete();
    }

}

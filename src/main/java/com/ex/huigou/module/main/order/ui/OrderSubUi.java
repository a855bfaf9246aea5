/*
 * Drives the order list inside one order fragment. It builds an adapter over its own list of
 * OrderResponses, wraps it for the LRecyclerView and hands the caller's refresh and load-more
 * listeners to the list. The fragment then feeds results back through addData, clearData,
 * refrshComlete, setNoMore and setEmptyView. initAdapter must run before any of those, since
 * adapter is null until then. The rv lookup runs as a field initializer during construction, right
 * after the BaseUi constructor.
 */
package com.ex.huigou.module.main.order.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseFragment;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.main.order.OrderSubFragment;
import com.ex.huigou.module.main.order.model.entity.OrderResponses;
import com.ex.huigou.util.image.ImageLoader;
import com.ex.huigou.widget.CommonAdapter;
import com.ex.huigou.widget.ViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * com.ex.huigou.module.main.order.ui
 * Description :
 */

public class OrderSubUi extends BaseUi {
    private CommonAdapter<OrderResponses> adapter;
    private List<OrderResponses> orders;
    LRecyclerView rv = findViewById(R.id.lrv);
    private View empty_view;

    public OrderSubUi(BaseFragment fragment) {
        super(fragment);
    }

    public void initAdapter(OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        orders = new ArrayList<>();
        adapter = new CommonAdapter<OrderResponses>(getBaseFragment().getContext(), R.layout.item_order, orders) {
            @Override
            public void setData(ViewHolder holder, OrderResponses data) {
                holder.setText(R.id.tv_shop_name, data.seller_shop_title);
                ImageView view = holder.getView(R.id.iv_shop_img);
                ImageLoader.load(data.goods_picture, view);
                // advertis_type 0 shows the title alone and hides the badge. Type 1 labels the
                // badge 自购 with the order_zimai background, and any other value labels it 分享.
                // While the badge is shown, the title gets leading blank space.
                if (data.advertis_type.equals("0")) {
                    holder.setText(R.id.tv_shop_titile, data.item_title);
                    holder.getView(R.id.tv_type).setVisibility(View.INVISIBLE);
                } else {
                    holder.setText(R.id.tv_type, data.advertis_type.equals("1") ? "自购" : "分享");
                    holder.setBackgroundRes(R.id.tv_type, data.advertis_type.equals("1") ? R.mipmap.order_zimai : R.mipmap.order_fenxiang);
                    holder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_shop_titile, "　　 " + data.item_title);
                }
                holder.setText(R.id.tv_price, String.format("付款金额 ：¥ %s", data.alipay_total_price));
                holder.setText(R.id.tv_date, String.format("创建时间：%s", data.create_time));
                holder.setText(R.id.tv_order_no, "订单编号：" + data.trade_id);
                holder.setText(R.id.tv_earnings, "预估收益 : ￥" + data.pub_share_pre_fee);
                // tk_status maps through the same codes the tabs filter by: 12 payment, 3
                // settlement, 13 invalid, 14 success. Any other status leaves the label empty,
                // because string starts as empty.
                String string = "";
                switch (data.tk_status) {
                    case OrderSubFragment.TYPE_PAY:
                        string = "订单付款";
                        break;
                    case OrderSubFragment.TYPE_FAIL:
                        string = "订单失效";
                        break;
                    case OrderSubFragment.TYPE_SETTLEMENT:
                        string = "订单结算";
                        break;
                    case OrderSubFragment.TYPE_SUCCESS:
                        string = "订单成功";
                        break;
                }
                holder.setText(R.id.tv_order_status, string);
            }
        };

        // LRecyclerView takes this wrapper, not the CommonAdapter itself.
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        rv.setAdapter(recyclerViewAdapter);
        rv.setLayoutManager(new LinearLayoutManager(getBaseFragment().getContext()));
        rv.setOnRefreshListener(onRefreshListener);
        rv.setOnLoadMoreListener(onLoadMoreListener);
    }

    public void addData(List<OrderResponses> data) {
        adapter.addItems(data);
    }

    public void clearData() {
        adapter.clearData();
    }

    /**
     * Starts the list's pull-to-refresh, which ends in the registered OnRefreshListener reloading
     * from page 1.
     */
    public void onRefrsh() {
        rv.refresh();
    }

    /**
     * Ends the refresh or load-more state; the fixed 20 is passed whatever the number of rows that
     * arrived.
     */
    public void refrshComlete() {
        rv.refreshComplete(20);
    }

    public void setNoMore() {
        rv.setNoMore(true);
    }

    /**
     * Finds the empty view once and reuses it on later calls.
     */
    public void setEmptyView() {
        if (empty_view == null) {
            empty_view = findViewById(R.id.empty_view);
        }
        rv.setEmptyView(empty_view);
    }
}

/*
 * Drives a sortable two-column goods list with a back-to-top button and comprehensive, price and
 * sales sort headers. initAdapter must be called before anything else: it looks up every view,
 * attaches the refresh and load-more listeners, and adds a scroll listener that shows the top
 * button on scrolling up and hides it on scrolling down. The sort methods change only the header
 * look; choosing price or sales resets the other group's arrows and greys the comprehensive label,
 * while resetAll resets every arrow and colours comprehensive with color_ff2c68.
 */
package com.ex.huigou.module.main.home.ui;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseFragment;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.search.model.GoodsListAdapter;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.util.view.ColorUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodUi extends BaseUi {
    /**
     * Null until initAdapter assigns it, as are the adapters and the views below.
     */
    LRecyclerView rv = null;
    private GoodsListAdapter mMainAdapter = null;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    // 置顶图标
    ImageView iv_top;
    TextView tv_comprehensive;
    ConstraintLayout cl_price;
    ImageView iv_price_up;
    ImageView iv_price_down;
    ConstraintLayout cl_sales;
    ImageView iv_sales_up;
    ImageView iv_sales_down;

    public GoodUi(BaseFragment fragment) {
        super(fragment);
    }

    public void initAdapter(OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        iv_top = findViewById(R.id.iv_top);
        // The top button's click goes to the base click handler from getBaseOnclick.
        iv_top.setOnClickListener(getBaseOnclick());
        rv = findViewById(R.id.lrv);
        rv.setOnRefreshListener(onRefreshListener);
        rv.setOnLoadMoreListener(onLoadMoreListener);
        mMainAdapter = new GoodsListAdapter();
        // Starts the adapter on an empty list so setData can append to it.
        mMainAdapter.setData(new ArrayList());
        rv.setLayoutManager(new GridLayoutManager(getBaseActivity(), 2));
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mMainAdapter);
        rv.setAdapter(lRecyclerViewAdapter);
        rv.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
                iv_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollDown() {
                iv_top.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });
        // The three sort headers are looked up with findViewByIdAndSetClick; their arrow images
        // are plain lookups.
        cl_price = findViewByIdAndSetClick(R.id.cl_price);
        iv_price_up = findViewById(R.id.iv_price_up);
        iv_price_down = findViewById(R.id.iv_price_down);
        tv_comprehensive = findViewByIdAndSetClick(R.id.tv_comprehensive);
        cl_sales = findViewByIdAndSetClick(R.id.cl_sales);
        iv_sales_up = findViewById(R.id.iv_sales_up);
        iv_sales_down = findViewById(R.id.iv_sales_down);
    }

    public void clearData() {
        mMainAdapter.clear();
    }

    /**
     * true ends a refresh through refreshComplete; false starts a new refresh, the same as
     * refresh().
     */
    public void setRefreshComplete(boolean complete) {
        if (complete) {
            rv.refreshComplete(10);
        } else {
            rv.refresh();
        }
    }

    public void setData(List<GoodsResponse.ListBean> list) {
        mMainAdapter.addData(list);
        // Redraws the whole list after the goods are appended.
        mMainAdapter.notifyDataSetChanged();
    }

    /**
     * With desc true the up view shows ic_price_up and the down view ic_price_down; false swaps
     * the two images. Sales arrows are reset first so only one group is marked.
     */
    public void setPriceSort(boolean desc) {
        resetSalesSort();
        tv_comprehensive.setTextColor(ColorUtil.getColorFromRes(R.color.color_666666));
        if (desc) {
            iv_price_up.setImageResource(R.mipmap.ic_price_up);
            iv_price_down.setImageResource(R.mipmap.ic_price_down);
        } else {
            iv_price_up.setImageResource(R.mipmap.ic_price_down);
            iv_price_down.setImageResource(R.mipmap.ic_price_up);
        }
    }

    public void setSalesSort(boolean desc) {
        resetPriceSort();
        tv_comprehensive.setTextColor(ColorUtil.getColorFromRes(R.color.color_666666));
        if (desc) {
            iv_sales_up.setImageResource(R.mipmap.ic_price_up);
            iv_sales_down.setImageResource(R.mipmap.ic_price_down);
        } else {
            iv_sales_up.setImageResource(R.mipmap.ic_price_down);
            iv_sales_down.setImageResource(R.mipmap.ic_price_up);
        }
    }

    public void resetPriceSort() {
        // Resetting sets both price arrow views to ic_price_down.
        iv_price_up.setImageResource(R.mipmap.ic_price_down);
        iv_price_down.setImageResource(R.mipmap.ic_price_down);
    }

    public void resetSalesSort() {
        iv_sales_up.setImageResource(R.mipmap.ic_price_down);
        iv_sales_down.setImageResource(R.mipmap.ic_price_down);
    }

    public void resetAll() {
        resetPriceSort();
        resetSalesSort();
        tv_comprehensive.setTextColor(ColorUtil.getColorFromRes(R.color.color_ff2c68));
    }

    public void toTop() {
        // Jumps without animation and leaves the top button as it is, unlike moveTop.
        rv.scrollToPosition(0);
    }

    public void setNoMore(boolean noMore) {
        rv.setNoMore(noMore);
    }

    public void refresh() {
        rv.refresh();
    }

    public void moveTop() {
        // Scrolls smoothly to the first item and hides the top button until the next scroll up
        // shows it again.
        rv.smoothScrollToPosition(0);
        iv_top.setVisibility(View.INVISIBLE);
    }
}

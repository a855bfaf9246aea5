/*
 * Binds the goods detail screen: a header view with picture, title, prices, sales count and
 * coupon, above a list of detail images. The header is inflated inside initAdapter, so the header
 * fields can only be looked up after it. The bottom bar and share controls come from the activity
 * layout through BaseUi's lookup helpers. setData fills the header from one
 * GoodsResponse.ListBean, setImgs adds image paths to the adapter, and clear releases the adapter
 * and list, so it has to be the last call.
 */
package com.ex.huigou.module.search;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.util.StringUtil;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.image.ImageLoader;
import com.ex.huigou.widget.CommonAdapter;
import com.ex.huigou.widget.ViewHolder;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchDetailUi extends BaseUi {
    LRecyclerView lrv;
    /**
     * setData sets this true when commission_share is non-empty, the same case that hides
     * cl_share2 and cl_go. The local isEmpty inside setData refers to the coupon amount instead.
     */
    private boolean isEmpty;
    private CommonAdapter<String> commonAdapter;
    private View head;
    /**
     * Handed to CommonAdapter at construction; clear() empties it and sets it to null.
     */
    private List<String> datas = new ArrayList<>();
    ImageView iv_img;
    TextView tv_type;
    TextView tv_title;
    TextView tv_price;
    TextView tv_dis_price;
    TextView tv_total_count;
    TextView tv_coupon;
    TextView tv_validity;
    ConstraintLayout cl_coupon;
    TextView tv_coupon_count;
    ConstraintLayout cl_share;
    ConstraintLayout cl_back;
    ConstraintLayout cl_share2;
    ConstraintLayout cl_zimai;
    ConstraintLayout cl_fenxiang;
    ConstraintLayout cl_go;
    TextView tv_zimai_price;
    TextView tv_share_price;
    TextView tv_go;
    private ImageView iv_top;
    LinearLayout ll_imgs;

    public SearchDetailUi(BaseActivity activity) {
        super(activity);
        initView();
    }


    private void initView() {
        iv_top = findViewByIdAndSetClick(R.id.iv_top);
        lrv = findViewById(R.id.lrv);
        // Must come before the head.findViewById calls below, because head is created inside
        // initAdapter.
        initAdapter();
        ll_imgs = findViewById(R.id.ll_imgs);
        cl_share2 = findViewByIdAndSetClick(R.id.cl_share2);
        cl_go = findViewByIdAndSetClick(R.id.cl_go);
        tv_go = findViewById(R.id.tv_go);
        cl_coupon = head.findViewById(R.id.cl_coupon);
        cl_coupon.setOnClickListener(getBaseOnclick());
        cl_share = findViewByIdAndSetClick(R.id.cl_share);
        cl_back = findViewByIdAndSetClick(R.id.cl_back);
        iv_img = head.findViewById(R.id.iv_img);
        tv_type = head.findViewById(R.id.tv_type);
        tv_title = head.findViewById(R.id.tv_title);
        tv_price = head.findViewById(R.id.tv_price);
        tv_dis_price = head.findViewById(R.id.tv_dis_price);
        tv_total_count = head.findViewById(R.id.tv_total_count);
        tv_coupon = head.findViewById(R.id.tv_coupon);
        tv_validity = head.findViewById(R.id.tv_validity);
        tv_coupon_count = head.findViewById(R.id.tv_coupon_count);
        tv_share_price = findViewById(R.id.tv_share_price);
        tv_zimai_price = findViewById(R.id.tv_zimai_price);
        cl_zimai = findViewByIdAndSetClick(R.id.cl_zimai);
        cl_fenxiang = findViewByIdAndSetClick(R.id.cl_fenxiang);
    }

    private void initAdapter() {
        commonAdapter = new CommonAdapter<String>(getBaseActivity(), R.layout.item_img, datas) {
            @Override
            public void setData(ViewHolder viewHolder, String s) {
                ImageView imageView = viewHolder.getView(R.id.iv_img2);
                // Loaded into the row's own view, so a recycled row drops its earlier load.
                Glide.with(getBaseActivity()).load("http:" + s).into(imageView);
            }
        };
        lrv.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        // Inflated against lrv for its layout params but not attached; LRecyclerViewAdapter shows
        // it as the first row.
        head = LayoutInflater.from(getBaseActivity().getApplicationContext())
                .inflate(R.layout.search_detail_top, lrv, false);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(commonAdapter);
        lRecyclerViewAdapter.addHeaderView(head);
        lrv.setAdapter(lRecyclerViewAdapter);
        // Pull-to-refresh and load-more are both off, so the list only changes through setImgs and
        // clear.
        lrv.setPullRefreshEnabled(false);
        lrv.setLoadMoreEnabled(false);
        lrv.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrolled(int i, int i1) {

            }

            @Override
            public void onScrollUp() {
                // iv_top is shown on the library's scroll-up callback and hidden on its
                // scroll-down callback.
                iv_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollDown() {
                iv_top.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onScrollStateChanged(int i) {

            }
        });
    }

    public void setData(GoodsResponse.ListBean listBean) {
        tv_zimai_price.setText(listBean.commission_purchase);
        tv_share_price.setText(listBean.commission_share);
        isEmpty = false;
        // A non-empty commission_share hides cl_share2 and cl_go. An empty one leaves their
        // visibility as an earlier call left it.
        if (ValidateUtil.isNotEmpty(listBean.commission_share)) {
            cl_share2.setVisibility(View.GONE);
            cl_go.setVisibility(View.GONE);
            isEmpty = true;
        }
        ImageLoader.load(listBean.goods_picture, iv_img);
        // A missing sales count shows 0, and a non-numeric one makes parseInt throw. Counts above
        // 9999 are divided by 10000 and passed to StringUtil.floatToString with 1, followed by the
        // 万 suffix; for example 12345 passes 1.2345, while 9999 shows as 9999.
        int goods_sales = 0;
        if (!ValidateUtil.isEmpty(listBean.goods_sales)) {
            goods_sales = Integer.parseInt(listBean.goods_sales);
        }
        String str = "";
        if (goods_sales > 9999) {
            str = StringUtil.floatToString(goods_sales / 10000f, 1) + "万";
        } else {
            str = String.valueOf(goods_sales);
        }
        tv_total_count.setText(String.format("%s人已买", str));
        tv_dis_price.setText(String.format("原价 ￥ %s元", listBean.goods_price));
        // Shop type "0" gets the first label and icon, and every other value gets the second.
        tv_type.setText(listBean.shop_type.equals("0") ? "淘宝" : "天猫");
        tv_type.setBackgroundResource(listBean.shop_type.equals("0") ? R.mipmap.ic_taobao_lab : R.mipmap.ic_tianmao);
        tv_title.setText(listBean.goods_title);
        boolean isEmpty = ValidateUtil.isEmpty(listBean.coupon_amount);
        if (isEmpty) {
            tv_coupon_count.setVisibility(View.GONE);
            cl_coupon.setVisibility(View.GONE);
        } else {
            cl_coupon.setVisibility(View.VISIBLE);
            tv_coupon_count.setVisibility(View.VISIBLE);
            // The amount is truncated toward zero, so "5.9" becomes 5. "0.5" becomes 0, which
            // hides the coupon row just as a missing amount does.
            int couponAmount = (int) Float.parseFloat(listBean.coupon_amount);
            if (couponAmount > 0) {
                tv_coupon.setText(String.format("%d元优惠劵", couponAmount));
                if (isEmpty)
                    tv_go.setText(String.format("领劵  %d元", couponAmount));
            } else {
                tv_coupon_count.setVisibility(View.GONE);
                cl_coupon.setVisibility(View.GONE);
            }

        }

        // Shows the post-coupon price when present and the original price otherwise; for example
        // goods_price 99 with coupon_final_price 89 shows 89.
        tv_price.setText(ValidateUtil.isEmpty(listBean.coupon_final_price) ? listBean.goods_price : listBean.coupon_final_price);
        tv_validity.setText(String.format("有效期：%s-%s", listBean.coupon_start_time, listBean.coupon_end_time));
        // The remaining/total text is set only when a total exists; otherwise tv_coupon_count
        // keeps its earlier text.
        if (ValidateUtil.isNotEmpty(listBean.coupon_total_count)) {
            tv_coupon_count.setText(String.format("*优惠券剩余数量%s/%s", listBean.coupon_remain_count, listBean.coupon_total_count));
        }
    }

    public void setEnable(boolean enable) {
        // Only cl_share is toggled; cl_share2 and the other buttons keep their state.
        cl_share.setEnabled(enable);
    }

    public void setImgs(List<String> models) {
        commonAdapter.addItems(models);
    }

    /**
     * Empties the adapter before dropping it. After this, setImgs would reach a null adapter, so
     * call clear last.
     */
    public void clear() {
        commonAdapter.clearData();
        commonAdapter = null;
        if (datas != null) {
            datas.clear();
            datas = null;
        }
    }

    public void toTop() {
        // Smooth-scrolls to position 0, the start of the list.
        lrv.smoothScrollToPosition(0);
    }
}

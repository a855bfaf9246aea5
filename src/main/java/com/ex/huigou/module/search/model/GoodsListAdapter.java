/*
 * Binds a list of GoodsResponse.ListBean products into item_search_result cards for a two-column
 * grid. setData takes the list by reference and does not notify, so callers such as
 * GoodsListViewHolder call notifyDataSetChanged themselves. addData appends and refreshes, while
 * clear empties the list without notifying. onCreateViewHolder caches the parent's Context, and
 * onBindViewHolder reuses it for dp conversion and to open SearchDetailActivity on tap. Each
 * optional field sets its visibility in both branches, because a recycled holder keeps whatever
 * the last bound item left.
 */
package com.ex.huigou.module.search.model;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.module.search.SearchDetailActivity;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.util.StringUtil;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.image.ImageLoader;
import com.ex.huigou.util.view.ViewUtil;

import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsListViewHolder> {
    /**
     * Held by reference from setData, so addData and clear change the caller's list. Null means
     * zero items.
     */
    private List<GoodsResponse.ListBean> products;
    /**
     * Set from the first parent in onCreateViewHolder. onBindViewHolder always runs after a holder
     * has been created, so it is set by then.
     */
    private Context context;

    public GoodsListAdapter() {
    }

    /**
     * Stores the list without copying and without notifying. The caller must refresh the
     * RecyclerView afterwards.
     */
    public void setData(List<GoodsResponse.ListBean> list) {
        this.products = list;
    }

    @NonNull
    @Override
    public GoodsListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (null == context) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_result, viewGroup, false);
        return new GoodsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsListViewHolder viewHolder, int position) {
        final GoodsResponse.ListBean bean = products.get(position);

        ImageLoader.loadImageRoundedTopCorners(bean.goods_picture, viewHolder.iv_img, 5);
        viewHolder.tv_title.setText(bean.goods_title);
        viewHolder.tv_shop_name.setText(bean.shop_title);
        // Empty sales text counts as 0. Text that is not a whole number makes Integer.parseInt
        // throw NumberFormatException.
        int goods_sales = 0;
        if (!ValidateUtil.isEmpty(bean.goods_sales)) {
            goods_sales = Integer.parseInt(bean.goods_sales);
        }
        String sales = "";
        // Counts above 9999 are shown in units of 万. For example, 12345 is passed to floatToString
        // as 1.2345 with precision argument 1, and 万 is appended. A count of 9999 is shown as
        // "9999".
        if (goods_sales > 9999) {
            sales = StringUtil.floatToString((float) goods_sales / 10000, 1) + "万";
        } else {
            sales = String.valueOf(goods_sales);
        }
        viewHolder.tv_pay_count.setText(String.format("%s人付款", sales));
        // Shows the post-coupon price when there is one, otherwise the list price. The
        // struck-through tv_discount always shows the list price with a ¥ prefix.
        viewHolder.tv_price.setText(ValidateUtil.isEmpty(bean.coupon_final_price) ? bean.goods_price : bean.coupon_final_price);
        viewHolder.tv_discount.setText(String.format("¥%s", bean.goods_price));
        viewHolder.tv_discount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // shop_type "0" selects the 淘宝 label and icon, and any other value selects 天猫. equals is
        // called on shop_type, so it must not be null.
        viewHolder.tv_shop_type.setText(bean.shop_type.equals("0") ? "淘宝" : "天猫");
        viewHolder.tv_shop_type.setBackgroundResource(bean.shop_type.equals("0") ? R.mipmap.ic_taobao_lab : R.mipmap.ic_tianmao);
        // A missing coupon, or an amount of 0 or less, hides the badge with GONE. tv_coupons_text
        // uses INVISIBLE, so it keeps its space. A non-numeric amount makes Float.parseFloat
        // throw.
        if (ValidateUtil.isEmpty(bean.coupon_amount)){
            viewHolder.tv_coupons.setVisibility(View.GONE);
            viewHolder.tv_coupons_text.setVisibility(View.INVISIBLE);
        }else{
            float v = Float.parseFloat(bean.coupon_amount);//优惠券金额
            if (v > 0){
                String format = StringUtil.subZeroAndDot(bean.coupon_amount);
                viewHolder.tv_coupons.setText(String.format("%s元券",format));
                viewHolder.tv_coupons.setVisibility(View.VISIBLE);
                viewHolder.tv_coupons_text.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_coupons.setVisibility(View.GONE);
                viewHolder.tv_coupons_text.setVisibility(View.INVISIBLE);
            }
        }
        // Commission labels use INVISIBLE rather than GONE, so each card keeps its layout when a
        // value is missing.
        if (ValidateUtil.isEmpty(bean.commission_purchase)){
            viewHolder.tv_zimai.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.tv_zimai.setText("自买返"+"¥"+bean.commission_purchase);
            viewHolder.tv_zimai.setVisibility(View.VISIBLE);
        }
        if (ValidateUtil.isEmpty(bean.commission_share)){
            viewHolder.tv_fenxiang.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.tv_fenxiang.setText("分享赚"+"¥"+bean.commission_share);
            viewHolder.tv_fenxiang.setVisibility(View.VISIBLE);
        }
        // Margins are chosen by position parity for the two-column grid. With padding at 8dp, even
        // positions get 8dp left and 4dp right, and odd positions get 4dp left and 8dp right.
        // Every position gets 4dp top and bottom. The gap between the columns (4 + 4) therefore
        // equals the outer edges.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = ViewUtil.dpToPx(8.0f, context);
        if (position % 2 == 0) {
            layoutParams.setMargins(padding, padding / 2, padding / 2, padding / 2);
        } else {
            layoutParams.setMargins(padding / 2, padding / 2, padding, padding / 2);
        }
        viewHolder.itemView.setLayoutParams(layoutParams);

        // The listener captures this bind's bean, so rebinding a recycled holder replaces it with
        // the new item.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDetailActivity.start(context,bean);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 while products is null, so the adapter can be attached before setData.
        return null != products ? products.size() : 0;
    }

    /**
     * Requires setData to have supplied a modifiable list. If products is null, this throws
     * NullPointerException.
     */
    public void addData(List<GoodsResponse.ListBean> data) {
        products.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list but does not notify. Call notifyDataSetChanged afterwards so the
     * RecyclerView matches the list.
     */
    public void clear() {
        if (null == products) {
            return;
        }
        products.clear();
    }


    /**
     * Looks up the card's views once per holder, so binding does not repeat findViewById.
     */
    public static class GoodsListViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_shop_type;
        TextView tv_title;
        TextView tv_shop_name;
        TextView tv_pay_count;
        TextView tv_price;
        TextView tv_coupons;
        TextView tv_discount;
        TextView tv_coupons_text;
        TextView tv_zimai;
        TextView tv_fenxiang;

        GoodsListViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_shop_type = itemView.findViewById(R.id.tv_shop_type);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_pay_count = itemView.findViewById(R.id.tv_pay_count);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_coupons = itemView.findViewById(R.id.tv_coupons);
            tv_discount = itemView.findViewById(R.id.tv_discount);
            tv_coupons_text= itemView.findViewById(R.id.tv_coupons_text);
            tv_zimai = itemView.findViewById(R.id.tv_zimai);
            tv_fenxiang = itemView.findViewById(R.id.tv_fenxiang);
        }
    }
}

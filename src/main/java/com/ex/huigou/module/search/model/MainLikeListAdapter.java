/*
 * Shows products in item_main_like cards for a list that grows page by page. The first setData
 * keeps the given list by reference. Later calls append through addAll, which announces the
 * inserted range, and are followed by a full notifyDataSetChanged. Binding truncates the coupon to
 * whole yuan, writes both commission labels on every bind, and sets no per-position margins.
 * Context is cached from the first parent and reused to open SearchDetailActivity on tap.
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
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.module.search.SearchDetailActivity;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.util.StringUtil;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.image.ImageLoader;

import java.util.Collection;
import java.util.List;

public class MainLikeListAdapter extends RecyclerView.Adapter<MainLikeListAdapter.GoodsListViewHolder> {
    /**
     * Null until the first setData. After that it is the caller's list, which addAll and clear
     * modify.
     */
    private List<GoodsResponse.ListBean> products;
    private Context context;

    public MainLikeListAdapter() {
    }

    /**
     * Later calls append, so reloading from scratch needs clear first. The final
     * notifyDataSetChanged redraws every row after either branch.
     */
    public void setData(List<GoodsResponse.ListBean> list) {
        if(products != null){
            addAll(list);
        }else {
            products = list;
        }
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public GoodsListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (null == context) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_like, viewGroup, false);
        return new GoodsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GoodsListViewHolder viewHolder, int position) {
        final GoodsResponse.ListBean bean = products.get(position);

        ImageLoader.loadImageRoundedTopCorners(bean.goods_picture, viewHolder.iv_img, 5);
        viewHolder.tv_title.setText("          "+bean.goods_title);
        viewHolder.tv_shop_name.setText(bean.shop_title);
        int goods_sales = 0;
        if (!ValidateUtil.isEmpty(bean.goods_sales)) {
            // Empty sales text counts as 0. Text that is not a whole number makes Integer.parseInt
            // throw NumberFormatException.
            goods_sales = Integer.parseInt(bean.goods_sales);
        }
        String sales = "";
        // For example, 25000 is passed to floatToString as 2.5 with precision argument 1, and 万 is
        // appended. A count of 9999 or less is shown as the plain number.
        if (goods_sales > 9999) {
            sales = StringUtil.floatToString((float) goods_sales / 10000, 1) + "万";
        } else {
            sales = String.valueOf(goods_sales);
        }
        viewHolder.tv_pay_count.setText(String.format("%s人付款", sales));
        viewHolder.tv_price.setText(ValidateUtil.isEmpty(bean.coupon_final_price) ? bean.goods_price : bean.coupon_final_price);
        viewHolder.tv_discount.setText(String.format("¥%s", bean.goods_price));
        viewHolder.tv_discount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tv_shop_type.setText(bean.shop_type.equals("0") ? "淘宝" : "天猫");
        viewHolder.tv_shop_type.setBackgroundResource(bean.shop_type.equals("0") ? R.mipmap.ic_taobao_lab : R.mipmap.ic_tianmao);
        // The coupon amount is truncated toward zero. "5.9" shows "5元券", while "0.5" truncates to
        // 0 and hides the badge. Only tv_coupons is toggled here.
        if (ValidateUtil.isEmpty(bean.coupon_amount)){
            viewHolder.tv_coupons.setVisibility(View.GONE);
        }else{
            int v = (int)Float.parseFloat(bean.coupon_amount);//优惠券金额
            if (v > 0){
                viewHolder.tv_coupons.setText(String.format("%d元券", v));
                viewHolder.tv_coupons.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_coupons.setVisibility(View.GONE);
            }
        }
        // Only visibility depends on the commission values. Both label texts are set on every bind
        // below, so a missing value still fills a hidden label.
        if (ValidateUtil.isNotEmpty(bean.commission_purchase)){
            viewHolder.tv_zimai.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_zimai.setVisibility(View.INVISIBLE);
        }
        if (ValidateUtil.isNotEmpty(bean.commission_share)){
            viewHolder.tv_fengxiang.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_fengxiang.setVisibility(View.INVISIBLE);
        }
        viewHolder.tv_zimai.setText(String.format("自买返 ¥%s", bean.commission_purchase));
        viewHolder.tv_fengxiang.setText(String.format("分享赚 ¥%s", bean.commission_share));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDetailActivity.start(context,bean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return null != products ? products.size() : 0;
    }


    /**
     * Requires setData to have run at least once. If products is null, this throws
     * NullPointerException.
     */
    public void clear() {
        products.clear();
        notifyDataSetChanged();
    }

    /**
     * Inserts after the current end. With 20 items and a page of 10, the new rows take positions
     * 20 to 29 and notifyItemRangeInserted(20, 10) is sent. An empty page makes addAll return
     * false, so nothing is sent.
     */
    public void addAll(Collection<GoodsResponse.ListBean> page) {
        final int nextPageFirstItemPosition = products.size();
        final boolean changed = products.addAll(page);
        if (changed) {
            notifyItemRangeInserted(nextPageFirstItemPosition, page.size());
        }
    }


    /**
     * tv_shop_type is looked up from R.id.tv_type in this layout.
     */
    public class GoodsListViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_shop_type;
        TextView tv_title;
        TextView tv_shop_name;
        TextView tv_pay_count;
        TextView tv_price;
        TextView tv_coupons;
        TextView tv_discount;
        TextView tv_coupons_text;
        TextView tv_fengxiang;
        TextView tv_zimai;

        GoodsListViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_shop_type = itemView.findViewById(R.id.tv_type);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_pay_count = itemView.findViewById(R.id.tv_pay_count);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_coupons = itemView.findViewById(R.id.tv_coupons);
            tv_discount = itemView.findViewById(R.id.tv_discount);
            tv_coupons_text= itemView.findViewById(R.id.tv_coupons_text);
            tv_fengxiang = itemView.findViewById(R.id.tv_fengxiang);
            tv_zimai = itemView.findViewById(R.id.tv_zimai);
        }
    }
}

/*
 * Binds one saved item per row of the saved-goods list and turns taps into callbacks. Each bind
 * attaches the row and delete click listeners again with the bean at that position, so a recycled
 * holder reports its current item. A delete tap goes to OnSwipeListener and a row tap to
 * OnItemListener; the adapter removes nothing itself. The coupon badge gets its visibility set on
 * every path, so a recycled row does not keep the state of the item it showed before.
 */
package com.ex.huigou.module.main.callection.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.util.ListBaseAdapter;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.image.ImageLoader;
import com.ex.huigou.widget.SuperViewHolder;
import com.ex.huigou.widget.SwipeMenuView;

public class SwipeCallectionAdapter extends ListBaseAdapter<GoodsResponse.ListBean> {

    private OnSwipeListener mOnSwipeListener;
    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public SwipeCallectionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_callection;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Nothing is bound while the data list is empty.
        if (mDataList.size() <= 0) {
            return;
        }
        final GoodsResponse.ListBean bean = mDataList.get(position);
        SwipeMenuView siv = holder.getView(R.id.siv);
        // Every bind turns on left swiping for the row's SwipeMenuView.
        siv.setSwipeEnable(true);
        siv.setIos(false);
        siv.setLeftSwipe(true);
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemListener.onItem(bean);
            }
        });

        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a delete listener the tap does nothing.
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDelete(bean);
                }
            }
        });

        ImageView shoppic = holder.getView(R.id.iv_img);
        ImageLoader.load(bean.goods_picture, shoppic);

        TextView tv_type = holder.getView(R.id.tv_type);
        // A shop_type of "0" picks the first text and badge; any other value picks the second.
        tv_type.setText(bean.shop_type.equals("0") ? "淘宝" : "天猫");
        tv_type.setBackgroundResource(bean.shop_type.equals("0") ? R.mipmap.ic_taobao_lab : R.mipmap.ic_tianmao);

        TextView tv_title = holder.getView(R.id.tv_title);
        // The title is prefixed with a run of spaces.
        tv_title.setText(String.format("          %s", bean.goods_title));

        TextView tv_shop_name = holder.getView(R.id.tv_shop_name);
        tv_shop_name.setText(bean.shop_title);
        TextView tv_pay_count = holder.getView(R.id.tv_pay_count);
        tv_pay_count.setText(String.format("%s人付款", bean.goods_sales));
        TextView tv_price = holder.getView(R.id.tv_price);
        // The coupon price is shown when present and the plain price otherwise; for example, an
        // empty coupon_final_price with goods_price "59.9" shows "59.9".
        String s = bean.coupon_final_price;
        if (ValidateUtil.isEmpty(bean.coupon_final_price)) {
            s = bean.goods_price;
        }
        tv_price.setText(s);
        TextView tv_zk_price = holder.getView(R.id.tv_discount);
        tv_zk_price.setText(String.format("¥%s", bean.goods_price));
        // Sets the flags to strike-through only, replacing any other paint flags on the view.
        tv_zk_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        TextView tv_self_buy = holder.getView(R.id.tv_zimai);
        tv_self_buy.setText(String.format("自买返 ¥%s", bean.commission_purchase));
        TextView tv_fengxiang = holder.getView(R.id.tv_fengxiang);
        tv_fengxiang.setText(String.format("分享赚 ¥%s", bean.commission_share));


        // True when there is no coupon amount, and then the badge is hidden.
        boolean isCoupons = ValidateUtil.isEmpty(bean.coupon_amount);
        TextView tvCoupons = holder.getView(R.id.tv_coupons);
        if (isCoupons) {
            tvCoupons.setVisibility(View.GONE);
        } else {
            // The amount is parsed as a float and truncated. For example, "5.8" gives 5 and shows
            // the badge with 5, while "0.5" gives 0 and hides it.
            int couponPrice = (int) Float.parseFloat(bean.coupon_amount);
            if (couponPrice > 0) {
                tvCoupons.setText(String.format("%s元券", couponPrice));
                tvCoupons.setVisibility(View.VISIBLE);
            } else {
                tvCoupons.setVisibility(View.GONE);
            }
        }
    }

    public void setOnSwipeListener(OnSwipeListener mOnSwipeListener) {
        this.mOnSwipeListener = mOnSwipeListener;
    }

    public interface OnSwipeListener {
        void onDelete(GoodsResponse.ListBean l);
    }

    public interface OnItemListener {
        void onItem(GoodsResponse.ListBean l);
    }
}

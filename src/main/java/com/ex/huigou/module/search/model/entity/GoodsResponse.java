/*
 * Holds one goods search response: a main `list` of goods records, a `recommended` list and a
 * numeric `id`. Each record, `ListBean`, keeps every field as a String and implements Parcelable,
 * so it can ride in an Intent extra; `ShareActivity.start` sends one this way. `writeToParcel`
 * writes the fields in a fixed order. The `Parcel` constructor reads them back in that same order,
 * and `CREATOR` is the hook Android calls to rebuild the record on the receiving side.
 */
package com.ex.huigou.module.search.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 功能: 搜索商品列表
 */
public class GoodsResponse {


    /**
     * Main result records; `recommended` holds a second list of the same record type.
     */
    public List<ListBean> list;

    public List<ListBean> recommended;

    public long id;

    /**
     * One goods record. Prices, counts and times are all kept as text, so callers compare strings,
     * for example `ShareActivity` tests `coupon_amount` against "0" rather than a number.
     */
    public static class ListBean implements Parcelable {

        public String id;
        public String goods_id;
        public String goods_title;
        public String goods_picture;
        public String goods_price;
        public String goods_url;
        public String taobao_url;
        public String tbk_url;
        public String shop_title;
        public String shop_type;
        public String coupon_start_time;
        public String coupon_end_time;
        public String coupon_final_price;
        public String coupon_total_count;
        public String coupon_remain_count;
        public String coupon_info;
        public String coupon_share_url;
        public String coupon_amount;
        public String value_type;
        public String value_id;
        public String goods_sales;
        public String commission_share;
        public String commission_purchase;
        public String banner_id;

        @Override
        public int describeContents() {
            // No file descriptors are written, so the contents mask is 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the parcel layout. The constructor below must read the fields in
            // exactly this order, so a new field has to be added at the same position in both.
            dest.writeString(this.id);
            dest.writeString(this.goods_id);
            dest.writeString(this.goods_title);
            dest.writeString(this.goods_picture);
            dest.writeString(this.goods_price);
            dest.writeString(this.goods_url);
            dest.writeString(this.taobao_url);
            dest.writeString(this.tbk_url);
            dest.writeString(this.shop_title);
            dest.writeString(this.shop_type);
            dest.writeString(this.coupon_start_time);
            dest.writeString(this.coupon_end_time);
            dest.writeString(this.coupon_final_price);
            dest.writeString(this.coupon_total_count);
            dest.writeString(this.coupon_remain_count);
            dest.writeString(this.coupon_info);
            dest.writeString(this.coupon_share_url);
            dest.writeString(this.coupon_amount);
            dest.writeString(this.value_type);
            dest.writeString(this.value_id);
            dest.writeString(this.goods_sales);
            dest.writeString(this.commission_share);
            dest.writeString(this.commission_purchase);
            dest.writeString(this.banner_id);
        }

        /**
         * Leaves every field null.
         */
        public ListBean() {
        }

        /**
         * Reads the fields in the order `writeToParcel` wrote them. Every field is a String, so a
         * mismatched order would not fail and would quietly put values into the wrong fields.
         */
        protected ListBean(Parcel in) {
            this.id = in.readString();
            this.goods_id = in.readString();
            this.goods_title = in.readString();
            this.goods_picture = in.readString();
            this.goods_price = in.readString();
            this.goods_url = in.readString();
            this.taobao_url = in.readString();
            this.tbk_url = in.readString();
            this.shop_title = in.readString();
            this.shop_type = in.readString();
            this.coupon_start_time = in.readString();
            this.coupon_end_time = in.readString();
            this.coupon_final_price = in.readString();
            this.coupon_total_count = in.readString();
            this.coupon_remain_count = in.readString();
            this.coupon_info = in.readString();
            this.coupon_share_url = in.readString();
            this.coupon_amount = in.readString();
            this.value_type = in.readString();
            this.value_id = in.readString();
            this.goods_sales = in.readString();
            this.commission_share = in.readString();
            this.commission_purchase = in.readString();
            this.banner_id = in.readString();
        }

        /**
         * Android finds this through the required public static final field named `CREATOR` when
         * unmarshalling a ListBean from a Parcel or Intent extra.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for the Parcel to fill when it
                // reads a typed array.
                return new ListBean[size];
            }
        };
    }
}

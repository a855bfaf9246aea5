/*
 * Holds the home-page data as plain public fields: lists of position ads, keywords and scrolling
 * ads, with a nested item type for each list. Every value, including prices, counts and times, is
 * a String, so callers parse numbers themselves and must allow for null or empty text. Field names
 * mirror the keys in the JSON samples kept in the comments. IndexGoodsBean wraps a separate goods
 * list and is not one of MainResponse's own fields.
 */
package com.ex.huigou.module.main.model.entitiy;

import java.util.List;

/**
 * com.ex.huigou.module.main.model.entitiy
 * Description :
 */

public class MainResponse {

    public List<IndexAdBean> index_ad; //首页位置图
    public List<IndexKeywordsBean> index_keywords; //首页关键词
    public List<IndexScrollingAdBean> index_scrolling_ad; //全局滚动图
    /**
     * index_keywords : [{"index_keywords_content":"1111","index_keywords_url":"1111","index_keywords_type":"0"},{"index_keywords_content":"手机","index_keywords_url":"手机","index_keywords_type":"1"}]
     */

    public static class IndexAdBean {
        /**
         * index_ad_type : 1
         * index_ad_title : 推荐提示
         * index_ad_desc : 请选择以下商品之一
         * index_ad_url : 6262105
         */

        public String index_ad_type;
        public String index_ad_title;
        public String index_ad_desc;
        public String index_ad_images;
        public String index_ad_url;

    }

    /**
     * One keyword entry; in its sample, content and url can carry the same text, and type tells
     * the entries apart as 0 or 1.
     */
    public static class IndexKeywordsBean {
        /**
         * index_keywords_content : 1111
         * index_keywords_url : 1111
         * index_keywords_type : 0
         */

        public String index_keywords_content;
        public String index_keywords_url;
        public String index_keywords_type;
    }

    /**
     * One slide of the scrolling ads; in the sample, id and url hold the same value.
     */
    public static class IndexScrollingAdBean {
        /**
         * index_scrolling_id : 2610
         * index_scrolling_url : 2610
         * index_scrolling_type : 0
         */

        public String index_scrolling_id;
        public String index_scrolling_images;
        public String index_scrolling_url;
        public String index_scrolling_type;
    }

    public static class IndexGoodsBean {

        public List<GoodsListBean> goods_list;

        /**
         * One product row. In the sample, coupon_final_price 15.00 is goods_price 18.00 minus
         * coupon_amount 3.00, and 160 of 500 coupons remain; all of it arrives as text.
         */
        public static class GoodsListBean {
            /**
             * id : 5626838516
             * goods_title : 捷材宝 丰容冰润素颜十秒补水膜
             * coupon_amount : 3.00
             * coupon_info : 满18元减3元
             * commission_purchase : 1000
             * commission_rate : 12.00
             * commission_share : 6.00
             * coupon_final_price : 15.00
             * goods_price : 18.00
             * goods_sales : 30
             * zk_final_price : 17.00
             * shop_type : B
             * goods_url :
             * coupon_start_time : 1504014028
             * coupon_end_time : 1504096828
             * coupon_total_count : 500
             * coupon_remain_count : 160
             * goods_id : 534785955539
             */

            public String id;
            public String goods_picture;
            public String goods_title;
            public String coupon_amount;
            public String coupon_info;
            public String commission_purchase;
            public String commission_rate;
            public String commission_share;
            public String coupon_final_price;
            public String goods_price;
            public String goods_sales;
            public String zk_final_price;
            public String taobao_url;
            public String shop_title;
            public String shop_type;
            public String goods_url;
            public String tbk_url;
            public String coupon_start_time;
            public String coupon_end_time;
            public String coupon_total_count;
            public String coupon_remain_count;
            public String coupon_share_url;
            public String goods_id;
        }
    }
}

package com.ex.huigou.module.main.order.model.entity;

/**
 * Every field is a string. tk_status holds one of the OrderSubFragment codes, and advertis_type is
 * 0, 1 or another value.
 */
public class OrderResponses {

    /**
     * tk_status : 12
     * item_title : 惠普鼠标 无线鼠标 飞影RP6802 女款套蜂花香家 轻薄便携商务办公可爱 创意礼品 官方标配普通镭射版送礼一件代发
     * create_time : 14:00:11
     * advertis_type : 0
     * pub_share_pre_fee : 0.15
     * earning_time : -
     * alipay_total_price : 4.90
     */

    public String trade_id;
    public String goods_picture;
    public String tk_status;
    public String item_title;
    public String create_time;
    public String seller_shop_title;
    public String advertis_type;
    public String pub_share_pre_fee;
    public String earning_time;
    public String alipay_total_price;

}

/*
 * One earnings entry decoded by Gson; every field stays a String.
 */
package com.ex.huigou.module.main.wallet.model.entity;

public class EarningResponse {

    public String income_money;
    public String pay_price;
    public String advertis_type;
    public String goods_name;
    public String time;
}

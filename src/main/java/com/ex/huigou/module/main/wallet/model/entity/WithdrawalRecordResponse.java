/*
 * One withdrawal record decoded by Gson; fields stay Strings.
 */
package com.ex.huigou.module.main.wallet.model.entity;

public class WithdrawalRecordResponse {

    public String admin_user;
    public String alipay_binding;
    public String amount;
    public String add_time;
}

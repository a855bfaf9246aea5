/*
 * Wallet balance and binding details decoded by Gson, all kept as Strings.
 */
package com.ex.huigou.module.main.wallet.model.entity;

public class WalletInfo {

    public String realname;
    public String alipay_binding;
    public String user_money;
    public String CloseEstimateMoney;
    public String EstimateMoney;
}

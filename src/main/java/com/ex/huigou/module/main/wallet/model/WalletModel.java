/*
 * Wraps each wallet-related server call as a static method that posts form parameters to an
 * endpoint taken from ConstantsApiUrl and returns the parsed APIResponse. The methods share no
 * state and need no call order. Each one builds a fresh parameter set with ParamsBuilder. It then
 * hands APIHttpClient.postForm a Gson type describing the expected payload, so one client decodes
 * a different data shape for each endpoint.
 */
package com.ex.huigou.module.main.wallet.model;

import com.ex.huigou.base.network.APIHttpClient;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.base.network.ConstantsApiUrl;
import com.ex.huigou.base.network.ParamsBuilder;
import com.ex.huigou.module.login.model.entity.SmsResponse;
import com.ex.huigou.module.main.order.model.entity.OrderResponses;
import com.ex.huigou.module.main.wallet.model.entity.EarningResponse;
import com.ex.huigou.module.main.wallet.model.entity.WalletInfo;
import com.ex.huigou.module.main.wallet.model.entity.WithdrawalRecordResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Every method returns the response object itself rather than taking a callback, so callers get
 * the result as the call's return value.
 */
public class WalletModel {
    public static APIResponse getAliSms() {
        return APIHttpClient.postForm(
                ConstantsApiUrl.AliSms.getUrl(),
                ParamsBuilder.buildFormParam()
                        .putParam("", ""),
                new TypeToken<APIResponse<SmsResponse>>() {
                }.getType());
    }

    /**
     * The four values go out under the server's field names; real_name is posted as realname. The
     * reply payload is decoded as a plain String.
     */
    public static APIResponse addAliPay(String alipay_binding, String real_name, String sms_key, String code) {
        return APIHttpClient.postForm(
                ConstantsApiUrl.AddAliPay.getUrl(),
                ParamsBuilder.buildFormParam()
                        .putParam("alipay_binding", alipay_binding)
                        .putParam("realname", real_name)
                        .putParam("sms_key", sms_key)
                        .putParam("code", code),
                new TypeToken<APIResponse<String>>() {
                }.getType());
    }

    /**
     * The raw APIResponse type token names no payload type, so any data field is left to Gson's
     * default mapping. amount is sent exactly as the caller's string, with no parsing here.
     */
    public static APIResponse withdrawal(String amount) {
        return APIHttpClient.postForm(
                ConstantsApiUrl.Withdrawal.getUrl(),
                ParamsBuilder.buildFormParam()
                        .putParam("amount", amount),
                new TypeToken<APIResponse>() {
                }.getType());
    }

    /**
     * page is sent as an int, and the reply is decoded as a list of WithdrawalRecordResponse, one
     * element per record.
     */
    public static APIResponse withdrawalRecord(int page) {
        return APIHttpClient.postForm(
                ConstantsApiUrl.WithdrawalRecord.getUrl(),
                ParamsBuilder.buildFormParam()
                        .putParam("page",page),
                new TypeToken<APIResponse<List<WithdrawalRecordResponse>>>() {
                }.getType());
    }

    /**
     * Unlike the other list calls, this one also sends tk_status as given and decodes the reply
     * into OrderResponses items.
     */
    public static APIResponse getOrderList(int page,String tk_status) {
        return APIHttpClient.postForm(
                ConstantsApiUrl.OrderList.getUrl(),
                ParamsBuilder.buildFormParam()
                        .putParam("page",page)
                        .putParam("tk_status",tk_status),
                new TypeToken<APIResponse<List<OrderResponses>>>() {
                }.getType());
    }

    public static APIResponse getEarning(int page) {
        return APIHttpClient.postForm(
                ConstantsApiUrl.earning.getUrl(),
                ParamsBuilder.buildFormParam()
                        .putParam("page",page),
                new TypeToken<APIResponse<List<EarningResponse>>>() {
                }.getType());
    }

    public static APIResponse getUserWallet() {
        return APIHttpClient.postForm(
                ConstantsApiUrl.UserWallet.getUrl(),
                ParamsBuilder.buildFormParam()
                        .putParam("", ""),
                new TypeToken<APIResponse<WalletInfo>>() {
                }.getType());
    }

}

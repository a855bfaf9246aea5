/*
 * Static server calls for login, each building form parameters and posting them through
 * APIHttpClient. A Gson TypeToken names the response type, so response.data arrives as
 * SmsResponse, LoginResponse, MainResponse or SysIndexResponse. ad() adds a local cache in
 * HomeDao: it reads only the first stored row, serves its JSON while it is fresh, and calls the
 * server when DateUtil.isDiff24H is true. The cache changes only after a code-200 reply.
 */
package com.ex.huigou.module.login.model;

import com.ex.huigou.base.baseclass.BaseApplication;
import com.ex.huigou.base.network.APIHttpClient;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.base.network.ConstantsApiUrl;
import com.ex.huigou.base.network.ParamsBuilder;
import com.ex.huigou.db.HGDatabase;
import com.ex.huigou.db.dao.HomeDao;
import com.ex.huigou.module.login.model.entity.LoginResponse;
import com.ex.huigou.module.login.model.entity.SmsResponse;
import com.ex.huigou.module.login.model.entity.SysIndexResponse;
import com.ex.huigou.module.main.home.model.HomeCache;
import com.ex.huigou.module.main.model.entitiy.MainResponse;
import com.ex.huigou.util.DateUtil;
import com.ex.huigou.util.ValidateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 登录相关
 */
public class LoginModel {

    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */
    public static APIResponse getSmsCode(String mobile) {
        // The anonymous subclass keeps the generic type at runtime, which a plain class literal
        // cannot.
        Type type = new TypeToken<APIResponse<SmsResponse>>() {
        }.getType();
        ParamsBuilder builder = ParamsBuilder.buildFormParam();
        builder.putParam("mobile", mobile);
        return APIHttpClient.postForm(ConstantsApiUrl.GetMobileSms.getUrl(), builder, type);
    }


    /**
     * 手机号登录
     *
     * @param mobile   手机号
     * @param code     验证码
     * @param sms_key  短信验证唯一标志
     * @param auth_id  第三方用户唯一标识
     * @param auth_type 第三方授权类型
     */
    public static APIResponse mobileLogin(String mobile, String code, String sms_key, String auth_id, String auth_type) {
        Type type = new TypeToken<APIResponse<LoginResponse>>() {
        }.getType();
        ParamsBuilder builder = ParamsBuilder.buildFormParam();
        builder.putParam("mobile", mobile);
        builder.putParam("code", code);
        builder.putParam("sms_key", sms_key);
        // A null or empty auth value is sent as "" so the field is always present in the form.
        builder.putParam("auth_id", ValidateUtil.isEmpty(auth_id) ? "" : auth_id);
        builder.putParam("auth_type", ValidateUtil.isEmpty(auth_type) ? "" : auth_type);
        return APIHttpClient.postForm(ConstantsApiUrl.MobileSmsLogin.getUrl(), builder, type);
    }

    /**
     * 微信登录
     *
     * @param uid     微信用户唯一标识
     * @param name    用户昵称
     * @param iconurl 用户头像URL
     * @param sex     性别
     */
    public static APIResponse wxLogin(String uid, String name, String iconurl, String sex) {
        Type type = new TypeToken<APIResponse<LoginResponse>>() {
        }.getType();
        ParamsBuilder builder = ParamsBuilder.buildFormParam();
        builder.putParam("uid", uid);
        builder.putParam("name", name);
        builder.putParam("gender", sex);
        builder.putParam("iconurl", iconurl);
        return APIHttpClient.postForm(ConstantsApiUrl.WXLogin.getUrl(), builder, type);
    }

    /**
     * 刷新token
     */
    public static APIResponse refresh(String refresh_token) {
        Type type = new TypeToken<APIResponse<LoginResponse>>() {
        }.getType();
        ParamsBuilder builder = ParamsBuilder.buildFormParam();
        builder.putParam("refresh_token", refresh_token);
        return APIHttpClient.postForm(ConstantsApiUrl.Refresh.getUrl(), builder, type);
    }

    /**
     * 首页广告，本地缓存24小时
     */
    public static APIResponse ad() {
        // Cache rows come from the app-wide database instance.
        HomeDao homeDao = HGDatabase.getInstance(BaseApplication.getBaseApplication()).getHomeDao();
        List<HomeCache> list = homeDao.getAll();
        APIResponse response;
        if (ValidateUtil.isNotEmpty(list)) {
            // Only the first row is used; any later rows are never read or updated.
            HomeCache cache = list.get(0);
            // If isDiff24H is true for now against the stored time, the server is asked again;
            // otherwise the stored JSON is parsed locally with no request.
            if (DateUtil.isDiff24H(System.currentTimeMillis(), list.get(0).time)) {
                Type type = new TypeToken<APIResponse<MainResponse>>() {
                }.getType();
                ParamsBuilder builder = ParamsBuilder.buildFormParam();
                builder.putParam("", "");
                response = APIHttpClient.postForm(ConstantsApiUrl.AD.getUrl(), builder, type);
                // Only a 200 reply refreshes the row. A failure leaves the old row and time in
                // place, so the next call asks again, and the failed response is returned to the
                // caller.
                if (response != null && response.code == 200) {
                    cache.time = System.currentTimeMillis();
                    cache.json = response.json;
                    homeDao.update(cache);
                }
            } else {
                Type type = new TypeToken<APIResponse<MainResponse>>() {
                }.getType();
                // The stored text is the raw JSON of an earlier 200 reply, parsed with the same
                // type as a live one.
                response = new Gson().fromJson(cache.json, type);
            }
        } else {
            // First run with no cache: only a 200 response is stored, so a failure is asked again
            // next time.
            HomeCache cache = new HomeCache();
            Type type = new TypeToken<APIResponse<MainResponse>>() {
            }.getType();
            ParamsBuilder builder = ParamsBuilder.buildFormParam();
            builder.putParam("", "");
            response = APIHttpClient.postForm(ConstantsApiUrl.AD.getUrl(), builder, type);
            if (response != null && response.code == 200) {
                cache.json = response.json;
                cache.time = System.currentTimeMillis();
                homeDao.insert(cache);
            }
        }
        // Returned as received, so a non-200 or null reply reaches the caller unchanged.
        return response;
    }

    /**
     * Posts the system-index request and parses the reply as SysIndexResponse; it has no cache.
     */
    public static APIResponse getSysIndex() {
        Type type = new TypeToken<APIResponse<SysIndexResponse>>() {
        }.getType();
        ParamsBuilder builder = ParamsBuilder.buildFormParam();
        builder.putParam("", "");
        return APIHttpClient.postForm(ConstantsApiUrl.SysIndex.getUrl(), builder, type);
    }
}

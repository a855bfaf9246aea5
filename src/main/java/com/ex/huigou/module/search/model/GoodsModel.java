/*
 * Builds the search module's server requests as static calls with no shared state. Each method
 * takes a URL from ConstantsApiUrl and collects form fields with ParamsBuilder. It then passes
 * APIHttpClient.postForm a Gson TypeToken type that describes the expected APIResponse data.
 * getDetailImgs differs: it does a plain GET on the given URL and wraps the raw body in an
 * APIResponse it builds itself.
 */
package com.ex.huigou.module.search.model;

import com.ex.huigou.base.network.APIHttpClient;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.base.network.ConstantsApiUrl;
import com.ex.huigou.base.network.ParamsBuilder;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.module.share.model.TbwdBean;
import com.ex.huigou.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GoodsModel {
    /**
     * 商品列表
     */
    public static APIResponse getGoodsList(String key,boolean hasCoupon,String sort,int page_on) {
        String url = ConstantsApiUrl.GoodsList.getUrl();
        // The anonymous TypeToken subclass keeps the generic type APIResponse<GoodsResponse> at
        // runtime, which erasure would otherwise drop. This lets the data be parsed into
        // GoodsResponse.
        Type type = new TypeToken<APIResponse<GoodsResponse>>() {
        }.getType();
        // Keyword search sends key, sort, has_coupon and page_on.
        ParamsBuilder params = ParamsBuilder.buildFormParam()
                .putParam("key", key)
                .putParam("sort", sort)
                .putParam("has_coupon", hasCoupon)
                .putParam("page_on", page_on);
        return APIHttpClient.postForm(url, params, type);
    }

    /**
     * 商品列表
     */
    public static APIResponse getGoodsList(String cat, String sort,int page) {
        // Uses the same endpoint as the keyword overload, but filters by cat and pages with "page"
        // instead of "page_on". It sends no coupon flag.
        String url = ConstantsApiUrl.GoodsList.getUrl();
        Type type = new TypeToken<APIResponse<GoodsResponse>>() {
        }.getType();
        ParamsBuilder params = ParamsBuilder.buildFormParam()
                .putParam("cat",cat)
                .putParam("page",page)
                .putParam("sort", sort);
        return APIHttpClient.postForm(url, params, type);
    }

    /**
     * 搜索--获取提示
     */
    public static APIResponse getAutoTip(String key) {
        String url = ConstantsApiUrl.AutoTip.getUrl();
        // Suggestions are parsed as a list of string lists.
        Type type = new TypeToken<APIResponse<List<List<String>>>>() {
        }.getType();
        ParamsBuilder params = ParamsBuilder.buildFormParam().putParam("key", key);
        return APIHttpClient.postForm(url, params, type);
    }

    /**
     * 获取商品详情
     */
    public static APIResponse getGoodDetail(String goods_id) {
        String url = ConstantsApiUrl.GoodDetail.getUrl();
        Type type = new TypeToken<APIResponse<List<String>>>() {
        }.getType();
        ParamsBuilder params = ParamsBuilder.buildFormParam().putParam("goods_id",goods_id);
        return APIHttpClient.postForm(url, params, type);
    }

    /**
     * 淘口令
     */
    public static APIResponse getTpwd(String text,String url,String img) {
        // Named u because the parameter url holds the link sent in the form.
        String u = ConstantsApiUrl.Tpwd.getUrl();
        Type type = new TypeToken<APIResponse<TbwdBean>>() {
        }.getType();
        ParamsBuilder params = ParamsBuilder.buildFormParam().putParam("text", text)
                .putParam("url",url)
                .putParam("img",img);
        return APIHttpClient.postForm(u, params, type);
    }


    /**
     * 收藏
     */
    public static APIResponse favorite(String goods_id) {
        String url = ConstantsApiUrl.Favorite.getUrl();
        // Raw APIResponse, so no data type is given for parsing.
        Type type = new TypeToken<APIResponse>() {
        }.getType();
        ParamsBuilder params = ParamsBuilder.buildFormParam().putParam("goods_id", goods_id);
        return APIHttpClient.postForm(url, params, type);
    }


    /**
     * 收藏列表
     */
    public static APIResponse favoriteList(int page) {
        String url = ConstantsApiUrl.FavoriteList.getUrl();
        // Each page decodes straight into a list of ListBean, the bean that both list adapters
        // display.
        Type type = new TypeToken<APIResponse<List<GoodsResponse.ListBean>>>() {
        }.getType();
        ParamsBuilder params = ParamsBuilder.buildFormParam().putParam("page", page);
        return APIHttpClient.postForm(url, params, type);
    }

    /**
     * 取消收藏
     */
    public static APIResponse delFavorite(String goods_id) {
        String url = ConstantsApiUrl.DelFavorite.getUrl();
        Type type = new TypeToken<APIResponse>() {
        }.getType();
        ParamsBuilder params = ParamsBuilder.buildFormParam().putParam("goods_id", goods_id);
        return APIHttpClient.postForm(url, params, type);
    }

    /**
     * 获取分享商品列表
     */
    public static APIResponse favoritesList(String group_id, String page) {
        String url = ConstantsApiUrl.FavoritesGoodList.getUrl();
        Type type = new TypeToken<APIResponse<List<GoodsResponse.ListBean>>>() {
        }.getType();
        // The group id is sent as "id", and the page size is fixed at 20 per request.
        ParamsBuilder params = ParamsBuilder.buildFormParam()
                .putParam("id",group_id)
                .putParam("page_size","20")
                .putParam("page_on",page);
        return APIHttpClient.postForm(url, params, type);
    }

    /**
     * 获取分享商品的链接
     */
    public static APIResponse getGoodUrl(String num_iid,String type) {
        String url = ConstantsApiUrl.GetGoodUrl.getUrl();
        // Named type1 because the String parameter type is also sent as a form field.
        Type type1 = new TypeToken<APIResponse<String>>() {
        }.getType();
        ParamsBuilder params = ParamsBuilder.buildFormParam().putParam("num_iid", num_iid)
                .putParam("type",type);
        return APIHttpClient.postForm(url, params, type1);
    }

    /**
     * 获取淘宝商品详情图片
     */
    public static APIResponse getDetailImgs(String url){
        // This response is built here rather than parsed. On success it has code 200, state 1 and
        // the raw GET body as data. Any exception is logged and turns it into code 500, state 0
        // and null data, so no exception reaches the caller.
        APIResponse apiResponse = new APIResponse();
        apiResponse.code = 200;
        apiResponse.state = 1;
        String result;
        try {
            result = APIHttpClient.get(url);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
            apiResponse.code = 500;
            apiResponse.state = 0;
            result = null;
        }
        apiResponse.data = result;
        return apiResponse;
    }

}

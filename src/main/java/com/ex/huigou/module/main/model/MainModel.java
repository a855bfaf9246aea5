/*
 * Static request helpers for the main screens, each posting a form through APIHttpClient and
 * returning the parsed APIResponse synchronously. Three methods add a local cache in HGDatabase:
 * getIndexMenu keeps menu rows in MenuDao, while goodsMyLike and tabGoodsCoupon keep one GoodCache
 * row per key and page holding the raw reply JSON. Stored data is stamped with
 * System.currentTimeMillis and checked with DateUtil.isDiff24H on the next call. A stale entry is
 * refetched and is overwritten only when the reply succeeds with non-empty data.
 */
package com.ex.huigou.module.main.model;

import com.ex.huigou.base.baseclass.BaseApplication;
import com.ex.huigou.base.network.APIHttpClient;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.base.network.ConstantsApiUrl;
import com.ex.huigou.base.network.NetworkUtils;
import com.ex.huigou.base.network.ParamsBuilder;
import com.ex.huigou.db.HGDatabase;
import com.ex.huigou.db.dao.GoodDao;
import com.ex.huigou.db.dao.MenuDao;
import com.ex.huigou.module.login.model.entity.LoginResponse;
import com.ex.huigou.module.main.home.model.GoodCache;
import com.ex.huigou.module.main.model.entitiy.IndexResponse;
import com.ex.huigou.module.main.model.entitiy.MenuResponse;
import com.ex.huigou.module.main.model.entitiy.OpenAdResponse;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.util.DateUtil;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.ValidateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MainModel {

    /**
     * The anonymous TypeToken subclass records the full generic type, so data is parsed as
     * IndexResponse rather than an untyped value.
     */
    public static APIResponse getIndex() {
        return APIHttpClient.postForm(ConstantsApiUrl.Index.getUrl()
                , ParamsBuilder.buildFormParam()
                        .putParam("", ""), new TypeToken<APIResponse<IndexResponse>>() {
                }.getType());
    }

    public static APIResponse getStyle() {
        return APIHttpClient.postForm(ConstantsApiUrl.ClipboardStyle.getUrl()
                , ParamsBuilder.buildFormParam()
                        .putParam("", ""), new TypeToken<APIResponse>() {
                }.getType());
    }

    public static APIResponse getUserInfo() {
        return APIHttpClient.postForm(ConstantsApiUrl.UserInfo.getUrl()
                , ParamsBuilder.buildFormParam()
                        .putParam("", ""), new TypeToken<APIResponse<LoginResponse.MemberBean>>() {
                }.getType());
    }

    /**
     * Serves the menu from MenuDao when rows exist and isDiff24H does not flag the first row's
     * time. Otherwise, if the network is up, it asks the server and swaps the stored rows for the
     * reply. A failed or empty reply, or no network, falls back to the stored rows, wrapped in a
     * new APIResponse with code 200 as if the server had answered. With no stored rows at all, the
     * server reply is returned as it came and is saved only if it succeeded with data.
     */
    public static APIResponse getIndexMenu() {
        // 优先从数据库中查询数据
        APIResponse indexMenu;
        MenuDao menuDao = HGDatabase.getInstance(BaseApplication.getBaseApplication()).getMenuDao();
        if (ValidateUtil.isNotEmpty(menuDao.getAllMenus())) {

            List<MenuResponse> menuResponses = menuDao.getAllMenus();
            long currentTimeMillis = System.currentTimeMillis();
            // Only the first row's time is checked; every row of a set is stamped with the same
            // value when saved, so that one value stands for the whole set.
            if (DateUtil.isDiff24H(currentTimeMillis, menuResponses.get(0).time)) {
                // 有网络从服务器拉取数据,没有网络就使用缓存数据
                if (NetworkUtils.isNetworkAvailable()) {
                    indexMenu = APIHttpClient.postForm(ConstantsApiUrl.indexMenu.getUrl()
                            , ParamsBuilder.buildFormParam()
                                    .putParam("", ""), new TypeToken<APIResponse<List<MenuResponse>>>() {
                            }.getType());
                    // 接口访问成功,同时这个数据不能为空才算正确; only then are the old menus replaced,
                    // otherwise the cached ones are served.
                    if (indexMenu != null && indexMenu.isSuccess() && ValidateUtil.isNotEmpty(indexMenu.data)) {
                        // Old rows are deleted before the new list is inserted, so the table ends
                        // up holding only the new set.
                        menuDao.deleteAll(menuResponses);
                        // 给服务器返回的数据添加时间
                        for (MenuResponse menuResponse : (List<MenuResponse>) indexMenu.data) {
                            menuResponse.time = currentTimeMillis;
                        }
                        menuDao.insert((List<MenuResponse>) indexMenu.data);
                    } else {
                        indexMenu = new APIResponse<>();
                        indexMenu.code = 200;
                        indexMenu.data = menuResponses;
                    }
                } else {
                    // 没网的化就使用缓存
                    indexMenu = new APIResponse<>();
                    indexMenu.code = 200;
                    indexMenu.data = menuResponses;
                }
            } else {
                // 1天内才用缓存
                indexMenu = new APIResponse<>();
                indexMenu.code = 200;
                indexMenu.data = menuResponses;
            }
        } else {
            // Empty table: there is nothing to fall back on, so a failed reply goes back to the
            // caller unchanged and nothing is stored.
            indexMenu = APIHttpClient.postForm(ConstantsApiUrl.indexMenu.getUrl()
                    , ParamsBuilder.buildFormParam()
                            .putParam("", ""), new TypeToken<APIResponse<List<MenuResponse>>>() {
                    }.getType());
            // 接口访问成功,同时这个数据不能为空才算正确
            if (indexMenu != null && indexMenu.isSuccess() && ValidateUtil.isNotEmpty(indexMenu.data)) {
                List<MenuResponse> data = (List<MenuResponse>) indexMenu.data;
                long currentTimeMillis = System.currentTimeMillis();
                for (MenuResponse menuResponse : data) {
                    menuResponse.time = currentTimeMillis;
                }
                menuDao.insert((List<MenuResponse>) indexMenu.data);
            }
        }
        return indexMenu;
    }

    /**
     * Caches the goods pages under the fixed key "main" plus the page number, one GoodCache row
     * per page. A fresh row is turned back into a response by parsing its stored json. A stale row
     * triggers a request, and a successful non-empty reply overwrites that row through update. A
     * missing row triggers the same request and, on success, insertGoods. In both fetch cases the
     * server reply is what gets returned, whatever its outcome.
     */
    public static APIResponse<List<GoodsResponse.ListBean>> goodsMyLike(int page) {
        // The device IP and network type are read up front and sent as ip and net with each
        // request this method makes.
        String ip = NetworkUtils.getIpAddress(BaseApplication.getBaseApplication().getApplicationContext());
        String netWorkState = NetworkUtils.getNetType(BaseApplication.getBaseApplication().getApplicationContext());
        GoodDao goodDao = HGDatabase.getInstance(BaseApplication.getBaseApplication()).getGoodDao();

        APIResponse<List<GoodsResponse.ListBean>> goodsResponseAPIResponse;
        // For page 3 this reads the row with key "main" and page 3; pages 1 and 2 are separate
        // rows with their own timestamps.
        GoodCache good = goodDao.findByKeyAndPage("main", page);
        long currentTimeMillis = System.currentTimeMillis();
        // 判断是否存在数据库中,如果存在就不需要重新插入数据,直接修改
        if (ValidateUtil.isNotEmpty(good)) {
            // 判断是否有24小时
            if (DateUtil.isDiff24H(currentTimeMillis, good.time)) {
                goodsResponseAPIResponse = APIHttpClient.postForm(ConstantsApiUrl.MyLike.getUrl()
                        , ParamsBuilder.buildFormParam()
                                .putParam("page_on", page)
                                .putParam("os", "android")
                                .putParam("net", netWorkState)
                                .putParam("ip", ip)
                                .putParam("page_size", 10)
                        , new TypeToken<APIResponse<List<GoodsResponse.ListBean>>>() {
                        }.getType());

                // 接口访问成功,同时这个数据不能为空才算正确
                if (goodsResponseAPIResponse != null && goodsResponseAPIResponse.isSuccess() && ValidateUtil.isNotEmpty(goodsResponseAPIResponse.data)) {
                    // 走到这里就更新数据库中的数据
                    good.json = goodsResponseAPIResponse.json;
                    good.time = currentTimeMillis;
                    good.q = "main";
                    // q and page are written back with the same values the row was found by, so
                    // the next lookup finds the refreshed data.
                    good.page = page;
                    goodDao.update(good);
                }

            } else {
                // 不超过24小时,就使用缓存
                goodsResponseAPIResponse = new Gson().fromJson(good.json, new TypeToken<APIResponse<List<GoodsResponse.ListBean>>>() {
                }.getType());
            }
        } else {
            // 走到这里就是 说明没有数据,所有需要访问服务器,然后插入数据
            GoodCache goodCache = new GoodCache();
            // 从服务器拉下数据
            goodsResponseAPIResponse = APIHttpClient.postForm(ConstantsApiUrl.MyLike.getUrl()
                    , ParamsBuilder.buildFormParam()
                            .putParam("page_on", page)
                            .putParam("os", "android")
                            .putParam("net", netWorkState)
                            .putParam("ip", ip)
                            .putParam("page_size", 10)
                    , new TypeToken<APIResponse<List<GoodsResponse.ListBean>>>() {
                    }.getType());
            // 接口访问成功,同时这个数据不能为空才算正确
            if (goodsResponseAPIResponse != null && goodsResponseAPIResponse.isSuccess() && ValidateUtil.isNotEmpty(goodsResponseAPIResponse.data)) {
                // 走到这里就插入数据库数据
                goodCache.json = goodsResponseAPIResponse.json;
                // The time was taken before the request, so the 24-hour window counts from when
                // this lookup started.
                goodCache.time = currentTimeMillis;
                goodCache.q = "main";
                goodCache.page = page;

                // Inserted only on success, so a failed first fetch leaves no row and the next
                // call asks the server again.
                goodDao.insertGoods(goodCache);
            }
        }

        return goodsResponseAPIResponse;
    }

    /**
     * Same caching as goodsMyLike, but keyed by the search term q with the sort, and the page; cat
     * goes out in the request and is not part of the key, so two categories with the same q and
     * page share one cache row.
     */
    public static APIResponse<List<GoodsResponse.ListBean>> tabGoodsCoupon(String q, int page, String cat, String sort) {
        GoodDao goodDao = HGDatabase.getInstance(BaseApplication.getBaseApplication()).getGoodDao();

        APIResponse<List<GoodsResponse.ListBean>> goodsResponseAPIResponse;
        // Key example: q "shoes" with sort "price" gives "shoesprice"; with page 2, that is the
        // row read here and written back below.
        GoodCache good = goodDao.findByKeyAndPage(q + sort, page);
        long currentTimeMillis = System.currentTimeMillis();
        // 判断是否存在数据库中,如果存在就不需要重新插入数据,直接修改
        if (ValidateUtil.isNotEmpty(good)) {
            // 判断是否有24小时
            if (DateUtil.isDiff24H(currentTimeMillis, good.time)) {
                // The form carries page, q, page_size 10, cat and sort; the page field is named
                // page here, while goodsMyLike sends page_on.
                goodsResponseAPIResponse = APIHttpClient.postForm(ConstantsApiUrl.GoodsCoupon.getUrl()
                        , ParamsBuilder.buildFormParam()
                                .putParam("page", page)
                                .putParam("q", q)
                                .putParam("page_size", 10)
                                .putParam("cat", cat)
                                .putParam("sort", sort)
                        , new TypeToken<APIResponse<List<GoodsResponse.ListBean>>>() {
                        }.getType());

                // 接口访问成功,同时这个数据不能为空才算正确
                if (goodsResponseAPIResponse != null && goodsResponseAPIResponse.isSuccess() && ValidateUtil.isNotEmpty(goodsResponseAPIResponse.data)) {
                    // 走到这里就更新数据库中的数据
                    good.json = goodsResponseAPIResponse.json;
                    // Rewritten with the same q + sort key the row was found under.
                    good.time = currentTimeMillis;
                    good.q = q + sort;
                    good.page = page;
                    goodDao.update(good);
                }

            } else {
                // 不超过24小时,就使用缓存
                goodsResponseAPIResponse = new Gson().fromJson(good.json, new TypeToken<APIResponse<List<GoodsResponse.ListBean>>>() {
                }.getType());
            }
        } else {
            // 走到这里就是 说明没有数据,所有需要访问服务器,然后插入数据
            GoodCache goodCache = new GoodCache();
            // 从服务器拉下数据
            goodsResponseAPIResponse = APIHttpClient.postForm(ConstantsApiUrl.GoodsCoupon.getUrl()
                    , ParamsBuilder.buildFormParam()
                            .putParam("page", page)
                            .putParam("q", q)
                            .putParam("page_size", 10)
                            .putParam("cat", cat)
                            .putParam("sort", sort)
                    , new TypeToken<APIResponse<List<GoodsResponse.ListBean>>>() {
                    }.getType());
            // 接口访问成功,同时这个数据不能为空才算正确
            if (goodsResponseAPIResponse != null && goodsResponseAPIResponse.isSuccess() && ValidateUtil.isNotEmpty(goodsResponseAPIResponse.data)) {
                // 走到这里就插入数据库数据
                goodCache.json = goodsResponseAPIResponse.json;
                // Stamped with the time taken before the request, as in goodsMyLike.
                goodCache.time = currentTimeMillis;
                goodCache.q = q + sort;
                goodCache.page = page;
                // Stored only when the reply succeeded with data; otherwise no row is created and
                // the failed reply goes back to the caller.
                goodDao.insertGoods(goodCache);
            }
        }

        return goodsResponseAPIResponse;

    }

    /**
     * Sends a fixed content string for the current user, whose user_name is "m_" followed by the
     * stored mobile_phone, so a phone of 555 gives "m_555".
     */
    public static APIResponse msgTest2() {
        return APIHttpClient.postForm(ConstantsApiUrl.Msg.getUrl()
                , ParamsBuilder.buildFormParam()
                        .putParam("user_name", "m_" + HGUser.getCurrentUser().mobile_phone)
                        .putParam("content", "ttt"), new TypeToken<APIResponse>() {
                }.getType());
    }

    public static APIResponse bannerGood(String banner_url) {
        NetworkUtils.isNetworkAvailable();
        // data is parsed as a single GoodsResponse.ListBean for the given banner_url, not as a
        // list.
        return APIHttpClient.postForm(ConstantsApiUrl.BannerGood.getUrl()
                , ParamsBuilder.buildFormParam()
                        .putParam("banner_url", banner_url)
                , new TypeToken<APIResponse<GoodsResponse.ListBean>>() {
                }.getType());
    }

    public static APIResponse adOpen() {
        return APIHttpClient.postForm(ConstantsApiUrl.AdOpen.getUrl()
                , ParamsBuilder.buildFormParam()
                        .putParam("", ""), new TypeToken<APIResponse<OpenAdResponse>>() {
                }.getType());
    }

    /**
     * Each argument is sent under the form field of its own name.
     */
    public static APIResponse TBLogin(String str_url, String mobile, String code, String sms_key) {

        return APIHttpClient.postForm(ConstantsApiUrl.TBLogin.getUrl()
        ,ParamsBuilder.buildFormParam()
        .putParam("str_url",str_url)
        .putParam("mobile",mobile)
        .putParam("code",code)
        .putParam("sms_key",sms_key)
        ,new TypeToken<APIResponse<LoginResponse>>(){}.getType());

    }

    /**
     * Sends only the URL; the other three fields are null.
     */
    public static APIResponse TBLogin(String str_url) {

        return TBLogin(str_url,null,null,null);

    }
}

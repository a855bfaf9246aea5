// Stand-in for the app's backend logic (https://api.shop-service.example/api/v3/...): in-memory state built from
// stubs/backend/seed.json, every answer {code, message, data} computed from the request and that state.
package com.ex.huigou.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class StubApi {
    static final String HOST = "https://api.shop-service.example";
    static final int PAGE_SIZE = 10;
    static final long SMS_TTL = 5 * 60 * 1000L;
    static final String[] BEAN_FIELDS = {"id", "goods_id", "goods_title", "goods_picture", "goods_price", "goods_url",
            "taobao_url", "tbk_url", "shop_title", "shop_type", "coupon_start_time", "coupon_end_time",
            "coupon_final_price", "coupon_total_count", "coupon_remain_count", "coupon_info", "coupon_share_url",
            "coupon_amount", "goods_sales", "commission_share", "commission_purchase"};
    static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** 业务错误：HTTP 仍是 200，body 里是 code + message */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Member {
        int id;
        String username, nickname, realname, mobile, head, alipay, taobao;
        BigDecimal money;
        final List<JsonObject> orders = new ArrayList<>();
        final List<String> favorites = new ArrayList<>();      // goods_id，最新的在前
        final List<JsonObject> withdrawals = new ArrayList<>(); // 最新的在前
    }

    static final class Sms {
        String mobile, code, purpose;
        long expires;
    }

    private final JsonObject seed;
    private final List<JsonObject> goods = new ArrayList<>();
    private final Map<String, JsonObject> goodsById = new HashMap<>();
    private final Map<String, String> categories = new LinkedHashMap<>();
    private final Map<String, List<String>> groups = new HashMap<>();
    private final Set<String> words = new LinkedHashSet<>();
    private final Map<Integer, Member> members = new LinkedHashMap<>();
    private final Map<String, Integer> accessTokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, Integer> thirdParty = new HashMap<>();   // "wechat:uid" -> member
    private final Map<String, Sms> smsByKey = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();       // mobile -> last code
    private final Map<String, String> oauthCodes = new HashMap<>();   // code -> taobao account
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;

    StubApi(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            categories.put(c.get("id").getAsString(), c.get("name").getAsString());
            words.add(c.get("name").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.add(g);
            goodsById.put(g.get("goods_id").getAsString(), g);
            goodsById.put(g.get("id").getAsString(), g);
            for (String w : g.get("goods_title").getAsString().split("\\s+")) {
                if (!w.isEmpty()) words.add(w);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("index_keywords")) {
            words.add(e.getAsJsonObject().get("index_keywords_content").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("goods_groups")) {
            JsonObject gr = e.getAsJsonObject();
            List<String> ids = new ArrayList<>();
            for (JsonElement id : gr.getAsJsonArray("goods_ids")) ids.add(id.getAsString());
            groups.put(gr.get("id").getAsString(), ids);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Member m = new Member();
            m.id = u.get("id").getAsInt();
            m.username = s(u, "username");
            m.nickname = s(u, "nickname");
            m.realname = s(u, "realname");
            m.mobile = s(u, "mobile_phone");
            m.head = s(u, "head_portrait");
            m.alipay = s(u, "alipay_binding");
            m.taobao = s(u, "taobao_account");
            m.money = money(s(u, "user_money"));
            for (JsonElement o : u.getAsJsonArray("orders")) m.orders.add(o.getAsJsonObject());
            members.put(m.id, m);
            nextUserId = Math.max(nextUserId, m.id + 1);
        }
    }

    // ---------------------------------------------------------------- dispatch

    /** api: 去掉 "/api/" 之后的路径，如 "v3/login/mobile-login"；auth: Authorization 头（可为 null） */
    synchronized JsonObject call(String api, JsonObject p, String auth) {
        try {
            return ok(route(api, p, auth));
        } catch (ApiError e) {
            JsonObject r = new JsonObject();
            r.addProperty("code", e.code);
            r.addProperty("message", e.getMessage());
            return r;
        }
    }

    private JsonElement route(String api, JsonObject p, String auth) {
        if (api.startsWith("v3/users/") || api.equals("v3/order/list")) {
            return userRoute(api, p, user(auth));
        }
        switch (api) {
            case "v3/login/get-mobile-sms":
                return smsKey(sendSms(mobile(p), "login"));
            case "v3/login/mobile-login":
                return mobileLogin(p);
            case "v3/login/refresh":
                return refresh(p);
            case "v3/login/wechat":
                return wechat(p);
            case "v3/login/taobao-login":
                return taobaoLogin(p);
            case "v3/sys/index":
                return seed.get("sys_index");
            case "v3/sys/index-modal":
                return seed.get("index_modal");
            case "v3/sys/jmessage":
                return jmessage(p);
            case "v3/index/index-menu":
                return menus();
            case "v3/index/ad":
                return ad();
            case "v3/index/open-ad":
                return seed.get("open_ad");
            case "v3/index/clipboard":
                return seed.get("clipboard");
            case "v3/index/guess-like":
                return beans(page(sorted(goods, "total_sales_des"), num(p, "page_on", 1), num(p, "page_size", PAGE_SIZE)));
            case "v3/index/goods":
                return newGoods(p);
            case "v3/index/banner-goods":
                return bean(goods(s(p, "banner_url")));
            case "v3/goods/goods-list":
                return goodsList(p);
            case "v3/goods/key-autotip":
                return autoTip(s(p, "key"));
            case "v3/goods/goods-details":
                return details(goods(s(p, "goods_id")));
            case "v3/goods/tpwd-create":
                return tpwd(p);
            case "v3/goods/self-purchase-url":
                return purchaseUrl(p, auth);
            case "v3/goods/goods-coupon":
                return goodsCoupon(p);
            case "v3/goods/favorites-goods-list":
                return groupGoods(p);
            default:
                throw new ApiError(404, "接口不存在");
        }
    }

    private JsonElement userRoute(String api, JsonObject p, Member m) {
        switch (api) {
            case "v3/users/info":
                return member(m);
            case "v3/users/user-wallet":
                return wallet(m);
            case "v3/users/add-alipay-sms":
                if (m.mobile.isEmpty()) throw new ApiError(4008, "请先绑定手机号");
                return smsKey(sendSms(m.mobile, "alipay"));
            case "v3/users/add-alipay":
                return addAlipay(m, p);
            case "v3/users/withdrawal":
                return withdraw(m, s(p, "amount"));
            case "v3/users/withdrawal-log":
                return array(page(m.withdrawals, num(p, "page", 1), PAGE_SIZE));
            case "v3/users/affiliate-log":
                return earnings(m, num(p, "page", 1));
            case "v3/users/new-list":
                return orderMessages(m, num(p, "page", 1));
            case "v3/users/notice-list":
                return notices(num(p, "page", 1));
            case "v3/users/add-goods-favorite":
                return addFavorite(m, s(p, "goods_id"));
            case "v3/users/goods-favorite-list":
                return favorites(m, num(p, "page", 1));
            case "v3/users/del-goods-favorite":
                return delFavorite(m, s(p, "goods_id"));
            case "v3/users/im":
                return im(m);
            case "v3/order/list":
                return orders(m, s(p, "tk_status"), num(p, "page", 1));
            default:
                throw new ApiError(404, "接口不存在");
        }
    }

    /** 测试入口用：该手机号最近一次收到的验证码，没有则 null */
    synchronized String lastSms(String mobile) {
        return lastSms.get(mobile);
    }

    /** 授权页确认后：为该淘宝账号生成一次性授权码 */
    synchronized String newOauthCode(String account) {
        String code = randomText(16);
        oauthCodes.put(code, account);
        return code;
    }

    synchronized JsonObject goodsForPage(String id) {
        return goodsById.get(id);
    }

    // ---------------------------------------------------------------- login

    private String mobile(JsonObject p) {
        String mobile = s(p, "mobile");
        if (mobile.isEmpty()) throw new ApiError(4000, "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(4006, "手机号格式不正确");
        return mobile;
    }

    /** “发送”短信：打印到 stdout，并记为该手机号最近的验证码 */
    private String sendSms(String mobile, String purpose) {
        Sms sms = new Sms();
        sms.mobile = mobile;
        sms.purpose = purpose;
        sms.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        sms.expires = System.currentTimeMillis() + SMS_TTL;
        String key = randomText(32);
        smsByKey.put(key, sms);
        lastSms.put(mobile, sms.code);
        System.out.println("[backend] SMS to " + mobile + ": " + sms.code);
        return key;
    }

    private JsonObject smsKey(String key) {
        JsonObject o = new JsonObject();
        o.addProperty("sms_key", key);
        return o;
    }

    /** 校验并用掉验证码 */
    private void checkSms(String mobile, String key, String code, String purpose) {
        if (code.isEmpty()) throw new ApiError(4000, "请输入验证码");
        Sms sms = smsByKey.get(key);
        if (sms == null || !sms.mobile.equals(mobile) || !sms.purpose.equals(purpose)) {
            throw new ApiError(4002, "验证码错误");
        }
        if (System.currentTimeMillis() > sms.expires) {
            smsByKey.remove(key);
            throw new ApiError(4003, "验证码已过期，请重新获取");
        }
        if (!sms.code.equals(code)) throw new ApiError(4002, "验证码错误");
        smsByKey.remove(key);
    }

    private JsonObject mobileLogin(JsonObject p) {
        String mobile = mobile(p);
        checkSms(mobile, s(p, "sms_key"), s(p, "code"), "login");
        Member m = memberForMobile(mobile);
        String authId = s(p, "auth_id");
        String authType = s(p, "auth_type");
        if (!authId.isEmpty() && !authType.isEmpty()) thirdParty.put(authType + ":" + authId, m.id);
        return login(m);
    }

    private JsonObject refresh(JsonObject p) {
        Integer id = refreshTokens.remove(s(p, "refresh_token"));
        if (id == null) throw new ApiError(4007, "登录已失效，请重新登录");
        return login(members.get(id));
    }

    private JsonObject wechat(JsonObject p) {
        String uid = s(p, "uid");
        if (uid.isEmpty()) throw new ApiError(4000, "缺少微信用户标识");
        Integer id = thirdParty.get("wechat:" + uid);
        Member m;
        if (id == null) {
            m = newMember("", "wx_" + uid);
            m.nickname = s(p, "name");
            if (!s(p, "iconurl").isEmpty()) m.head = s(p, "iconurl");
            thirdParty.put("wechat:" + uid, m.id);
        } else {
            m = members.get(id);
        }
        return login(m);
    }

    /**
     * str_url 是授权回调地址（带 code=）。已绑定手机号的淘宝账号直接登录；未绑定的返回 4001，
     * 带上 mobile + code + sms_key 时先校验短信再绑定并登录。授权码在登录成功时用掉。
     */
    private JsonObject taobaoLogin(JsonObject p) {
        String oauthCode = oauthCode(s(p, "str_url"));
        String account = oauthCodes.get(oauthCode);
        if (account == null) throw new ApiError(4004, "授权已失效，请重新授权");
        Member bound = null;
        for (Member m : members.values()) {
            if (account.equals(m.taobao)) bound = m;
        }
        if (bound == null) {
            // 平铺提交时缺省值可能是字符串 "null"
            String mobile = noNull(s(p, "mobile"));
            if (mobile.isEmpty()) throw new ApiError(4001, "该淘宝账号尚未绑定手机号，请先绑定");
            if (!mobile.matches("1\\d{10}")) throw new ApiError(4006, "手机号格式不正确");
            checkSms(mobile, noNull(s(p, "sms_key")), noNull(s(p, "code")), "login");
            bound = memberForMobile(mobile);
            if (!bound.taobao.isEmpty()) throw new ApiError(4005, "该手机号已绑定其他淘宝账号");
            bound.taobao = account;
        }
        oauthCodes.remove(oauthCode);
        return login(bound);
    }

    private static String oauthCode(String url) {
        url = url.replace("\\/", "/");
        int i = url.indexOf("code=");
        if (i < 0) return url;
        if (i > 0 && url.charAt(i - 1) != '?' && url.charAt(i - 1) != '&') {
            i = url.indexOf("&code=");
            if (i < 0) return "";
            i++;
        }
        String code = url.substring(i + 5);
        int end = code.indexOf('&');
        return end < 0 ? code : code.substring(0, end);
    }

    private Member memberForMobile(String mobile) {
        for (Member m : members.values()) {
            if (mobile.equals(m.mobile)) return m;
        }
        return newMember(mobile, "m_" + mobile);
    }

    private Member newMember(String mobile, String username) {
        Member m = new Member();
        m.id = nextUserId++;
        m.username = username;
        m.nickname = "";
        m.realname = "";
        m.mobile = mobile;
        m.head = HOST + "/img/avatar_" + m.id + ".png";
        m.alipay = "";
        m.taobao = "";
        m.money = money("0");
        members.put(m.id, m);
        return m;
    }

    private JsonObject login(Member m) {
        String access = randomText(32);
        String refresh = randomText(32);
        accessTokens.put(access, m.id);
        refreshTokens.put(refresh, m.id);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.add("member", member(m));
        return o;
    }

    private Member user(String auth) {
        if (auth != null && auth.startsWith("Bearer ")) {
            Integer id = accessTokens.get(auth.substring(7).trim());
            if (id != null) return members.get(id);
        }
        throw new ApiError(401, "请先登录");
    }

    private JsonObject member(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("username", m.username);
        o.addProperty("nickname", m.nickname);
        o.addProperty("realname", m.realname);
        o.addProperty("mobile_phone", m.mobile);
        o.addProperty("head_portrait", m.head);
        o.addProperty("user_money", m.money.toPlainString());
        o.addProperty("alipay_binding", m.alipay);
        return o;
    }

    // ---------------------------------------------------------------- wallet

    /** 预估 = 除失效(13)外所有订单(12/14/3)的 pub_share_pre_fee 之和；结算 = tk_status 3 的和 */
    private JsonObject wallet(Member m) {
        BigDecimal estimate = money("0");
        BigDecimal settled = money("0");
        for (JsonObject o : m.orders) {
            String st = s(o, "tk_status");
            BigDecimal fee = money(s(o, "pub_share_pre_fee"));
            if (!st.equals("13")) estimate = estimate.add(fee);
            if (st.equals("3")) settled = settled.add(fee);
        }
        JsonObject o = new JsonObject();
        o.addProperty("realname", m.realname);
        o.addProperty("alipay_binding", m.alipay);
        o.addProperty("user_money", m.money.toPlainString());
        o.addProperty("EstimateMoney", estimate.toPlainString());
        o.addProperty("CloseEstimateMoney", settled.toPlainString());
        return o;
    }

    private JsonElement addAlipay(Member m, JsonObject p) {
        String account = s(p, "alipay_binding");
        String name = s(p, "realname");
        if (account.isEmpty()) throw new ApiError(4000, "请输入支付宝账号");
        if (name.isEmpty()) throw new ApiError(4000, "请输入真实姓名");
        checkSms(m.mobile, s(p, "sms_key"), s(p, "code"), "alipay");
        m.alipay = account;
        m.realname = name;
        return new JsonPrimitive("1");
    }

    /** 提现：金额最多两位小数、不少于 1、需已绑定支付宝、不超过余额；data 为新余额 */
    private JsonElement withdraw(Member m, String text) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new ApiError(4101, "请输入正确的提现金额");
        }
        if (amount.scale() > 2) throw new ApiError(4101, "请输入正确的提现金额");
        if (amount.compareTo(BigDecimal.ONE) < 0) throw new ApiError(4102, "提现金额不能少于1元");
        if (m.alipay.isEmpty()) throw new ApiError(4103, "请先绑定支付宝账号");
        if (amount.compareTo(m.money) > 0) throw new ApiError(4104, "余额不足");
        m.money = m.money.subtract(amount).setScale(2, RoundingMode.HALF_UP);
        JsonObject r = new JsonObject();
        r.addProperty("admin_user", m.realname);
        r.addProperty("alipay_binding", m.alipay);
        r.addProperty("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        r.addProperty("add_time", time(System.currentTimeMillis()));
        m.withdrawals.add(0, r);
        return new JsonPrimitive(m.money.toPlainString());
    }

    /** 收益明细 = 已结算(3)订单，按结算时间倒序 */
    private JsonArray earnings(Member m, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : m.orders) {
            if (!s(o, "tk_status").equals("3")) continue;
            JsonObject r = new JsonObject();
            r.addProperty("income_money", s(o, "pub_share_pre_fee"));
            r.addProperty("pay_price", s(o, "alipay_total_price"));
            r.addProperty("advertis_type", s(o, "advertis_type"));
            r.addProperty("goods_name", title(o));
            r.addProperty("time", s(o, "earning_time"));
            rows.add(r);
        }
        sortDesc(rows, "time");
        return array(page(rows, page, PAGE_SIZE));
    }

    private JsonArray orders(Member m, String status, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : m.orders) {
            if (!status.isEmpty() && !status.equals(s(o, "tk_status"))) continue;
            JsonObject g = goodsById.get(s(o, "goods_id"));
            JsonObject r = new JsonObject();
            r.addProperty("trade_id", s(o, "trade_id"));
            r.addProperty("goods_picture", g == null ? "" : s(g, "goods_picture"));
            r.addProperty("tk_status", s(o, "tk_status"));
            r.addProperty("item_title", title(o));
            r.addProperty("create_time", s(o, "create_time"));
            r.addProperty("seller_shop_title", g == null ? "" : s(g, "shop_title"));
            r.addProperty("advertis_type", s(o, "advertis_type"));
            r.addProperty("pub_share_pre_fee", s(o, "pub_share_pre_fee"));
            r.addProperty("earning_time", s(o, "earning_time"));
            r.addProperty("alipay_total_price", s(o, "alipay_total_price"));
            rows.add(r);
        }
        sortDesc(rows, "create_time");
        return array(page(rows, page, PAGE_SIZE));
    }

    // ---------------------------------------------------------------- messages

    /** 订单消息：每个订单一条，按状态生成标题和内容，时间倒序 */
    private JsonArray orderMessages(Member m, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : m.orders) {
            String st = s(o, "tk_status");
            String fee = s(o, "pub_share_pre_fee");
            String what = "您的订单" + s(o, "trade_id") + "「" + title(o) + "」";
            String t;
            String c;
            String at = s(o, "create_time");
            if (st.equals("12")) {
                t = "订单付款通知";
                c = what + "已付款，预估收益￥" + fee;
            } else if (st.equals("3")) {
                t = "订单结算通知";
                c = what + "已结算，收益￥" + fee;
                at = s(o, "earning_time");
            } else if (st.equals("13")) {
                t = "订单失效通知";
                c = what + "已失效，不再产生收益";
            } else {
                t = "订单成功通知";
                c = what + "已确认收货，预估收益￥" + fee;
            }
            JsonObject r = new JsonObject();
            r.addProperty("title", t);
            r.addProperty("content", c);
            r.addProperty("add_time", at);
            rows.add(r);
        }
        sortDesc(rows, "add_time");
        return array(page(rows, page, PAGE_SIZE));
    }

    private JsonArray notices(int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("notices")) rows.add(e.getAsJsonObject());
        sortDesc(rows, "add_time");
        return array(page(rows, page, PAGE_SIZE));
    }

    private JsonObject im(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("username", m.username);
        o.addProperty("password", digest("im:" + m.id + ":" + m.username, 16));
        return o;
    }

    private JsonObject jmessage(JsonObject p) {
        String name = s(p, "user_name");
        String content = s(p, "content");
        if (name.isEmpty() || content.isEmpty()) throw new ApiError(4000, "缺少用户名或内容");
        JsonObject o = new JsonObject();
        o.addProperty("user_name", name);
        o.addProperty("content", content);
        o.addProperty("add_time", time(System.currentTimeMillis()));
        return o;
    }

    // ---------------------------------------------------------------- favourites

    private JsonElement addFavorite(Member m, String goodsId) {
        String id = s(goods(goodsId), "goods_id");
        if (m.favorites.contains(id)) throw new ApiError(4302, "已收藏过该商品");
        m.favorites.add(0, id);
        return new JsonPrimitive("1");
    }

    private JsonElement delFavorite(Member m, String goodsId) {
        JsonObject g = goodsById.get(goodsId);
        if (g == null || !m.favorites.remove(s(g, "goods_id"))) throw new ApiError(4303, "未收藏该商品");
        return new JsonPrimitive("1");
    }

    private JsonArray favorites(Member m, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : m.favorites) list.add(goodsById.get(id));
        return beans(page(list, page, PAGE_SIZE));
    }

    // ---------------------------------------------------------------- index

    /** 第一项是首页（精选），其余每个分类一项 */
    private JsonArray menus() {
        JsonArray a = new JsonArray();
        a.add(menu(s(seed, "home_menu_title"), "0", "1"));
        for (Map.Entry<String, String> c : categories.entrySet()) {
            a.add(menu(c.getValue(), c.getKey(), "0"));
        }
        return a;
    }

    private static JsonObject menu(String title, String classify, String boutique) {
        JsonObject o = new JsonObject();
        o.addProperty("index_menu_title", title);
        o.addProperty("index_menu_classify_id", classify);
        o.addProperty("index_menu_is_boutique", boutique);
        return o;
    }

    private JsonObject ad() {
        JsonObject o = new JsonObject();
        o.add("index_ad", seed.get("index_ad"));
        o.add("index_keywords", seed.get("index_keywords"));
        o.add("index_scrolling_ad", seed.get("index_scrolling_ad"));
        return o;
    }

    /** index/goods：按 id 倒序（新品在前）分页 */
    private JsonArray newGoods(JsonObject p) {
        List<JsonObject> list = new ArrayList<>(goods);
        Collections.reverse(list);
        int page = num(p, "page_on", num(p, "page", 1));
        return beans(page(list, page, num(p, "page_size", PAGE_SIZE)));
    }

    // ---------------------------------------------------------------- goods

    /**
     * 两种调用：key(+has_coupon, sort, page_on) 搜索标题；cat(+sort, page) 按分类。每页 10 条。
     * 第 1 页之后的空页不给 list；整个查询没有结果时第 1 页 list 为 []，recommended 给销量最高的商品；其余情况 recommended 为 []。
     */
    private JsonObject goodsList(JsonObject p) {
        List<JsonObject> found = new ArrayList<>();
        boolean byKey = p.has("key");
        String key = s(p, "key").toLowerCase(Locale.ROOT);
        String cat = s(p, "cat");
        boolean coupon = s(p, "has_coupon").equals("true") || s(p, "has_coupon").equals("1");
        for (JsonObject g : goods) {
            if (byKey && !titleHas(g, key)) continue;
            if (!byKey && !cat.isEmpty() && !cat.equals(s(g, "category"))) continue;
            if (coupon && !hasCoupon(g)) continue;
            found.add(g);
        }
        int page = num(p, "page_on", num(p, "page", 1));
        JsonObject o = new JsonObject();
        List<JsonObject> list = page(sorted(found, s(p, "sort")), page, PAGE_SIZE);
        // 第 1 页之后没有数据时不给 list，客户端据此判断没有更多
        if (page <= 1 || !list.isEmpty()) o.add("list", beans(list));
        List<JsonObject> recommended = new ArrayList<>();
        if (found.isEmpty() && page <= 1) recommended = page(sorted(goods, "total_sales_des"), 1, PAGE_SIZE);
        o.add("recommended", beans(recommended));
        return o;
    }

    /** 标题包含 key 的所有空格分隔的词 */
    private static boolean titleHas(JsonObject g, String key) {
        String title = s(g, "goods_title").toLowerCase(Locale.ROOT);
        for (String w : key.split("\\s+")) {
            if (!title.contains(w)) return false;
        }
        return true;
    }

    /** 提示词：词库（标题里的词、热词、分类名）中包含 key 的词，[词, 标题含该词的商品数]，按数量倒序，最多 10 个 */
    private JsonArray autoTip(String key) {
        List<String[]> tips = new ArrayList<>();
        String k = key.toLowerCase(Locale.ROOT);
        if (!k.isEmpty()) {
            for (String w : words) {
                if (!w.toLowerCase(Locale.ROOT).contains(k)) continue;
                int n = 0;
                for (JsonObject g : goods) {
                    if (s(g, "goods_title").toLowerCase(Locale.ROOT).contains(w.toLowerCase(Locale.ROOT))) n++;
                }
                if (n > 0) tips.add(new String[]{w, String.valueOf(n)});
            }
        }
        Collections.sort(tips, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return Integer.parseInt(b[1]) - Integer.parseInt(a[1]);
            }
        });
        JsonArray a = new JsonArray();
        for (int i = 0; i < tips.size() && i < 10; i++) {
            JsonArray t = new JsonArray();
            t.add(tips.get(i)[0]);
            t.add(tips.get(i)[1]);
            a.add(t);
        }
        return a;
    }

    /** 详情图：3 张，协议相对地址（app 前面拼 "http:"） */
    private JsonArray details(JsonObject g) {
        JsonArray a = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            a.add("//api.shop-service.example/img/d_" + s(g, "goods_id") + "_" + i + ".png");
        }
        return a;
    }

    /** 淘口令：由 text + url 算出 11 位码，二维码图片地址用同一个码 */
    private JsonObject tpwd(JsonObject p) {
        String url = s(p, "url");
        if (url.isEmpty()) throw new ApiError(4000, "缺少商品链接");
        String code = digest(s(p, "text") + "\n" + url, 11);
        JsonObject o = new JsonObject();
        o.addProperty("tbwd", "￥" + code + "￥");
        o.addProperty("qrcode", HOST + "/qr/" + code + ".png");
        return o;
    }

    /** 购买链接：商品页地址带 type 和用户 id（未登录为 0） */
    private JsonElement purchaseUrl(JsonObject p, String auth) {
        JsonObject g = goods(s(p, "num_iid"));
        int uid = 0;
        if (auth != null && auth.startsWith("Bearer ")) {
            Integer id = accessTokens.get(auth.substring(7).trim());
            if (id != null) uid = id;
        }
        return new JsonPrimitive(HOST + "/item/" + s(g, "goods_id") + ".html?type=" + s(p, "type") + "&uid=" + uid);
    }

    /** 分类 cat 的商品；给了 q 时只留标题或分类名包含 q 的；按 page/page_size 分页 */
    private JsonArray goodsCoupon(JsonObject p) {
        String cat = s(p, "cat");
        String q = s(p, "q").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goods) {
            String c = s(g, "category");
            if (!cat.isEmpty() && !cat.equals(c)) continue;
            String name = categories.containsKey(c) ? categories.get(c) : "";
            if (!q.isEmpty() && !titleHas(g, q) && !name.toLowerCase(Locale.ROOT).contains(q)) continue;
            found.add(g);
        }
        return beans(page(sorted(found, s(p, "sort")), num(p, "page", 1), num(p, "page_size", PAGE_SIZE)));
    }

    /** 商品库：分组 id 的商品，按 page_on/page_size 分页 */
    private JsonArray groupGoods(JsonObject p) {
        List<String> ids = groups.get(s(p, "id"));
        if (ids == null) throw new ApiError(4304, "商品库不存在");
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) list.add(goodsById.get(id));
        return beans(page(list, num(p, "page_on", 1), num(p, "page_size", 20)));
    }

    private JsonObject goods(String id) {
        JsonObject g = goodsById.get(id);
        if (g == null) throw new ApiError(4301, "商品不存在");
        return g;
    }

    /** 排序：价格按券后价，销量按 goods_sales；其他值保持种子顺序 */
    private static List<JsonObject> sorted(List<JsonObject> list, String sort) {
        List<JsonObject> r = new ArrayList<>(list);
        Comparator<JsonObject> byPrice = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return finalPrice(a).compareTo(finalPrice(b));
            }
        };
        Comparator<JsonObject> bySales = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(Integer.parseInt(s(a, "goods_sales")), Integer.parseInt(s(b, "goods_sales")));
            }
        };
        if (sort.equals("price_asc")) Collections.sort(r, byPrice);
        if (sort.equals("price_des")) Collections.sort(r, Collections.reverseOrder(byPrice));
        if (sort.equals("total_sales_asc")) Collections.sort(r, bySales);
        if (sort.equals("total_sales_des")) Collections.sort(r, Collections.reverseOrder(bySales));
        return r;
    }

    private static BigDecimal finalPrice(JsonObject g) {
        String f = s(g, "coupon_final_price");
        return money(f.isEmpty() ? s(g, "goods_price") : f);
    }

    private static boolean hasCoupon(JsonObject g) {
        String a = s(g, "coupon_amount");
        return !a.isEmpty() && new BigDecimal(a).signum() > 0;
    }

    private String title(JsonObject order) {
        JsonObject g = goodsById.get(s(order, "goods_id"));
        return g == null ? "" : s(g, "goods_title");
    }

    private static JsonObject bean(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String f : BEAN_FIELDS) {
            if (g.has(f)) o.add(f, g.get(f));
        }
        return o;
    }

    private static JsonArray beans(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject g : list) a.add(bean(g));
        return a;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        r.addProperty("message", "成功");
        r.add("data", data);
        return r;
    }

    /** 字符串参数：缺少或 null 为 ""，数字/布尔按文本 */
    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static String noNull(String v) {
        return v.equals("null") ? "" : v;
    }

    /** 整数参数（数字或数字文本），小于 1 或无法解析时用默认值 */
    private static int num(JsonObject o, String key, int def) {
        try {
            int v = Integer.parseInt(s(o, key));
            return v < 1 ? def : v;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** 按时间文本（yyyy-MM-dd HH:mm:ss）倒序 */
    private static void sortDesc(List<JsonObject> rows, final String key) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, key).compareTo(s(a, key));
            }
        });
    }

    private static BigDecimal money(String v) {
        return new BigDecimal(v.isEmpty() ? "0" : v).setScale(2, RoundingMode.HALF_UP);
    }

    private static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(millis));
    }

    private String randomText(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return sb.toString();
    }

    /** 由文本确定地算出 n 位字母数字（n <= 32） */
    private static String digest(String text, int n) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++) sb.append(ALNUM.charAt((h[i] & 0xff) % ALNUM.length()));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

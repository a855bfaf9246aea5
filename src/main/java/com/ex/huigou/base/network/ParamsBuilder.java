package com.ex.huigou.base.network;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，以 JSON 对象提交；值为 null 的参数不提交
 */
public class ParamsBuilder {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public static ParamsBuilder buildFormParam() {
        return new ParamsBuilder();
    }

    public ParamsBuilder putParam(String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Map<String, Object> getParm() {
        return params;
    }

    public String toParamsStr() {
        return new Gson().toJson(params);
    }
}

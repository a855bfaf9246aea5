package com.ex.huigou.util;

public class OSSUrlUtil {
    public static String getUrlReSize(String url, int sizeWidth) {
        // Expects a URL with at least one "="; everything after the first one is replaced by the
        // resize parameter.
        String[] split = url.split("=");
        split[1] = "=image/resize,w_";
        return split[0] + split[1] + sizeWidth;
    }
}

package com.ex.huigou.util;

public class OSSUrlUtil {
    public static String getUrlReSize(String url, int sizeWidth) {
        // Everything after the first "=" is replaced by the resize parameter; a URL without one
        // has nothing to replace and is returned as it is.
        String[] split = url.split("=", 2);
        if (split.length < 2) {
            return url;
        }
        split[1] = "=image/resize,w_";
        return split[0] + split[1] + sizeWidth;
    }
}

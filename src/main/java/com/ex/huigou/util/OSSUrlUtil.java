package com.ex.huigou.util;

public class OSSUrlUtil {
    public static String getUrlReSize(String url, int sizeWidth) {
        // Everything after the first "=" is replaced by the resize parameter; a URL without one
        // gets it appended.
        String[] split = (url + "=").split("=", 2);
        split[1] = "=image/resize,w_";
        return split[0] + split[1] + sizeWidth;
    }
}

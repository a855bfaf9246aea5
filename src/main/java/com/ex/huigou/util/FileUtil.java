package com.ex.huigou.util;

import java.net.URLConnection;

public class FileUtil {
    /**
     * 按文件名取 MIME 类型，未知时为二进制流
     */
    public static String getMimeType(String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }
}

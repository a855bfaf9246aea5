package com.ex.huigou.util;

/**
 * 本包自带的 Base64 编码，结果与 android.util.Base64 在相同 flags 下一致
 */
public class Base64 {
    public static final int DEFAULT = 0;
    public static final int NO_PADDING = 1;
    public static final int NO_WRAP = 2;
    public static final int CRLF = 4;
    public static final int URL_SAFE = 8;

    public static String encodeToString(byte[] input, int flags) {
        java.util.Base64.Encoder encoder = (flags & URL_SAFE) != 0
                ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
        if ((flags & NO_PADDING) != 0) {
            encoder = encoder.withoutPadding();
        }
        String encoded = encoder.encodeToString(input);
        if ((flags & NO_WRAP) != 0 || encoded.isEmpty()) {
            return encoded;
        }
        // 每 76 个字符换行，最后一行后面也有换行
        String newline = (flags & CRLF) != 0 ? "\r\n" : "\n";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < encoded.length(); i += 76) {
            sb.append(encoded, i, Math.min(i + 76, encoded.length())).append(newline);
        }
        return sb.toString();
    }
}

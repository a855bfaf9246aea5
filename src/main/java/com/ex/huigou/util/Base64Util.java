package com.ex.huigou.util;

public class Base64Util {
    // falls back to the package's own Base64 when android.util.Base64 is unavailable
    public static String encodeToString(byte[] bytes) {
        String result;
        try {
            result = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            // Reached only when the platform call throws, which happens off-device such as in
            // local unit tests; DEFAULT is passed to the package's own Base64.
            result = Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        return result;
    }
}

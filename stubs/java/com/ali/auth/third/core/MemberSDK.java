// Stand-in for the sign-in SDK entry point (Alibaba login). No service is available: getService returns null.
package com.ali.auth.third.core;

public class MemberSDK {

    /**
     * 取服务；本替身没有任何服务，返回 null
     */
    public static <T> T getService(Class<T> type) {
        return null;
    }
}

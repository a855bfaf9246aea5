/*
 * Carries one network reply: request url, status code, message, typed payload data, raw json text
 * and a state number; isSuccess decides from code alone and is true only for 200.
 */
package com.ex.huigou.base.network;

/**
 * 所有网络请求返回的对象
 * @param <T> 具体的类
 */
@SuppressWarnings("unused")
public class APIResponse<T> {
    public String url;
    public int code;
    public String message;
    public T data;
    public String json;
    public int state;
    private static final int STATE_SUCCESS = 1;


    public boolean isSuccess() {
        return code == 200 ;
    }

    @Override
    public String toString() {
        return "APIResponse{" +
                "msg='" + "" + '\'' +
                ", code=" + code +
            ", message='" + message + '\'' +
            ", data=" + data +
                '}';
    }
}

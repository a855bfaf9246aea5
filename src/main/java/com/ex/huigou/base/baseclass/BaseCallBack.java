/*
 * Callback pair reporting either a result object or an error object.
 */
package com.ex.huigou.base.baseclass;

public interface BaseCallBack {
    /**
     * 成功回调
     */
    void onSuccess(Object data);

    /**
     * 失败回调
     */
    void onFailure(Object error);
}

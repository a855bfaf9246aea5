package com.ex.huigou.base.baseclass;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.view.ToastUtil;

/**
 * 网络请求任务：doWorkBackground 在后台线程执行，结果回到主线程
 */
public abstract class BaseAsyncTask<T> extends AsyncTask<Void, Void, APIResponse<T>> {

    private Exception mException;
    protected Context mContext;

    public void execute(Context context) {
        mContext = context;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected abstract APIResponse<T> doWorkBackground() throws Exception;

    protected abstract void onSuccess(APIResponse<T> response);

    /**
     * 服务器返回了非成功的 code
     */
    protected void onAPIError(APIResponse<T> response) {
        if (ValidateUtil.isNotEmpty(response.message)) {
            ToastUtil.toastShort(response.message);
        }
    }

    /**
     * 请求异常，或没有返回数据
     */
    protected void onError(@Nullable Exception e) {
        ToastUtil.toastShort("网络异常，请稍后重试");
    }

    @Override
    protected APIResponse<T> doInBackground(Void... voids) {
        try {
            return doWorkBackground();
        } catch (Exception e) {
            mException = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(APIResponse<T> response) {
        if (isCancelled()) {
            return;
        }
        if (response == null) {
            onError(mException);
        } else if (response.isSuccess()) {
            onSuccess(response);
        } else {
            onAPIError(response);
        }
    }
}

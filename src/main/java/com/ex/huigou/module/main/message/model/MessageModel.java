/*
 * Posts paged requests for two message lists through APIHttpClient, sending the page number as the
 * form field page. Both expect data to be a list of OrderMsgBean and differ only in the
 * ConstantsApiUrl endpoint.
 */
package com.ex.huigou.module.main.message.model;

import com.ex.huigou.base.network.APIHttpClient;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.base.network.ConstantsApiUrl;
import com.ex.huigou.base.network.ParamsBuilder;
import com.ex.huigou.module.main.message.model.entity.OrderMsgBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MessageModel {

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so data is parsed into
     * OrderMsgBean objects.
     */
    public static  APIResponse memberMsg(int sPage){
        return APIHttpClient.postForm(ConstantsApiUrl.newList.getUrl(),
                ParamsBuilder.buildFormParam()
                        .putParam("page",sPage),new TypeToken<APIResponse<List<OrderMsgBean>>>(){}.getType());
    }

    public static APIResponse notifyMsg(int sPage){
        return APIHttpClient.postForm(ConstantsApiUrl.notifyMsg.getUrl(),
                ParamsBuilder.buildFormParam()
                        .putParam("page",sPage),new TypeToken<APIResponse<List<OrderMsgBean>>>(){}.getType());
    }
}

/*
 * Shared string keys and codes kept in one place: event and action names, keys for read and unread
 * message states, two integer message-type codes, and the cursor value for paged lists.
 */
package com.ex.huigou.util;

public class Constants {
    public static final String UPDATA_MONEY = "UPDATA_MONEY";
    public static final String USER_UP = "USER_UP";
    public static final String USER_LOGIN = "USER_LOGIN";
    public static final String USER_LOGOUT = "USER_LOGOUT";
    public static final String WX_PAY_RESULT = "WX_PAY_RESULT";
    /**
     * Extra key under which sendUserInfoUpdateBroadcastReceiver puts its EventBean.
     */
    public static final String EVENT = "EVENT";

    /**
     * SearchHisUtil uses this as the SPUtils store name and keeps its comma-joined terms there
     * under the key "key".
     */
    public static final String SEARCH_HISTORY = "SEARCH_HISTORY";
    //未读消息
    public static final String ORDER_MSG_UNREAD = "ORDER_MSG_UNREAD";
    public static final String NOTICE_MSG_UN_READ = "NOTICE_MSG_UN_READ";
    //已读消息
    public static final String ORDER_MSG_READ = "ORDER_MSG_READ";
    public static final String NOTICE_MSG_READ = "NOTICE_MSG_READ";

    public static final int IM_MSG = 0X58;
    public static final int PUSH_MSG = 0X30;


    /**
     * 分页默认lastId
     */
    public static final String PAGE_DEFAULT_LAST_ID = "0";
}

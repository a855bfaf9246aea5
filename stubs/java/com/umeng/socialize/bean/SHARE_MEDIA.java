// Stand-in for the share service's platform list (Umeng share).
package com.umeng.socialize.bean;

/**
 * 分享平台，带面板上显示的名字
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String getShowWord() {
        return showWord;
    }
}

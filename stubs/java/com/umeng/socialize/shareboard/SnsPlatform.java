// Stand-in for the share service's board entry (Umeng share).
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板上的一项；自加按钮的 mPlatform 为 null
 */
public class SnsPlatform {

    public String mKeyword;
    public String mShowWord;
    public SHARE_MEDIA mPlatform;
}

// Stand-in for the share service's board click listener (Umeng share).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    /**
     * @param share_media 自加按钮时为 null，按钮的 keyword 在 snsPlatform.mKeyword
     */
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}

// Stand-in for the share service's share action (Umeng share). No platform app exists here:
// open() shows a plain list board, share() reports the platform as unavailable.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Chained setters store the share request in fields. open() puts the displayed platforms and then
 * the added buttons in a plain dialog list, and passes the tapped entry to the board listener.
 * share() sends nothing: if a callback is set, it reports onStart and then onError, unlike Umeng's
 * ShareAction, which hands the share to the chosen platform. The stored media is never read.
 */
public class ShareAction {

    private final Activity activity;
    private Object media;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener shareListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList.clear();
        for (SHARE_MEDIA m : list) {
            displayList.add(m);
        }
        return this;
    }

    /**
     * 面板上自加一个按钮（图标本替身不显示）
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform button = new SnsPlatform();
        button.mShowWord = showWord;
        button.mKeyword = keyword;
        buttons.add(button);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        shareListener = listener;
        return this;
    }

    /**
     * 弹出分享面板：先列平台，再列自加按钮，点中的项交给 ShareBoardlistener
     */
    public void open(ShareBoardConfig config) {
        final List<SnsPlatform> entries = new ArrayList<>();
        for (SHARE_MEDIA m : displayList) {
            SnsPlatform entry = new SnsPlatform();
            entry.mPlatform = m;
            entry.mKeyword = m.name();
            entry.mShowWord = m.getShowWord();
            entries.add(entry);
        }
        entries.addAll(buttons);

        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = entries.get(i).mShowWord;
        }
        final ShareBoardlistener listener = boardListener;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            SnsPlatform entry = entries.get(which);
                            listener.onclick(entry, entry.mPlatform);
                        }
                    }
                })
                .create();
        if (config != null && config.getShareboardBackgroundColor() != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(config.getShareboardBackgroundColor()));
        }
        dialog.show();
    }

    /**
     * 分享：这里没有任何平台，回调 onStart 后 onError
     */
    public void share() {
        if (shareListener == null) {
            return;
        }
        shareListener.onStart(platform);
        shareListener.onError(platform, new Exception(platform + " is not installed or not available (分享平台不可用)"));
    }
}

/*
 * Adds one-line setters on top of SuperViewHolder's cached lookup; each finds a view by id and
 * sets its text, visibility, image, click listener or background.
 */
package com.ex.huigou.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.huigou.util.image.ImageLoader;

/**
 * CommonAdapter 用的 holder，在 SuperViewHolder 的查找之上加了常用的设置
 */
public class ViewHolder extends SuperViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public void setText(int viewId, String text) {
        // The id must belong to a TextView; otherwise the unchecked cast fails here with
        // ClassCastException.
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    /**
     * true 显示，false 为 GONE
     */
    public void setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they also give up their space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageWithUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        // Fetching and showing the image from the url is left to ImageLoader.
        ImageLoader.load(url, iv);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }
}

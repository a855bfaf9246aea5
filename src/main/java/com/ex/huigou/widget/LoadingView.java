/*
 * Full-size overlay inflated from view_loading over a dim background colour. show and hide only
 * switch visibility between VISIBLE and GONE. Because the view is clickable, it consumes touches
 * that would otherwise reach the views beneath it while it is shown.
 */
package com.ex.huigou.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ex.huigou.R;

/**
 * 加载中的遮罩：半透明背景 + 转圈，显示时挡住下面的点击
 */
public class LoadingView extends FrameLayout {

    private OnReloadListener mReloadListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        setBackgroundColor(ContextCompat.getColor(context, R.color.dim));
        // 吃掉触摸，遮罩下面的控件点不到
        setClickable(true);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the overlay also gives up its layout space and stops
        // taking touches.
        setVisibility(View.GONE);
    }

    public void setReloadListener(OnReloadListener listener) {
        mReloadListener = listener;
    }

    public interface OnReloadListener {
        void onReload();
    }
}

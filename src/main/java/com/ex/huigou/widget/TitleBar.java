/*
 * Title bar inflated from view_title_bar, with back, title and close text views. The title comes
 * from the app:title attribute or from setTitle. The close button finishes the Activity found by
 * unwrapping the view's context. The back button's visibility and action are left to the caller
 * through setBack.
 */
package com.ex.huigou.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.huigou.R;

/**
 * 页面顶部标题栏：返回、标题、关闭
 */
public class TitleBar extends RelativeLayout {

    private TextView mBack;
    private TextView mTitle;
    private TextView mClose;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        mBack = findViewById(R.id.title_bar_back);
        mTitle = findViewById(R.id.title_bar_title);
        mClose = findViewById(R.id.title_bar_close);

        // 布局里的 app:title
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String title = a.getString(R.styleable.TitleBar_title);
        // Recycled right after the single read, since nothing else is taken from the attributes.
        a.recycle();
        if (title != null) {
            mTitle.setText(title);
        }

        // 关闭：结束所在的页面
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext may be a wrapper around the Activity, so the Activity is looked up by
                // unwrapping the context rather than cast directly.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    // If no Activity is found, the click does nothing.
                    activity.finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 显示或隐藏关闭按钮
     */
    public void setClose(boolean visible) {
        mClose.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示或隐藏返回按钮，并设置它的点击事件
     */
    public void setBack(boolean show, View.OnClickListener l) {
        mBack.setVisibility(show ? View.VISIBLE : View.GONE);
        // A null listener clears the click action, while the visibility still follows show.
        mBack.setOnClickListener(l);
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of base contexts, returning null once it reaches a context that is not a
        // ContextWrapper and no Activity has been found.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

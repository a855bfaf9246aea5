package com.ex.huigou.util.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.ex.huigou.R;

public class ViewUtil {
    public static int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void initSwipeRefreshLayoutColor(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeResources(R.color.color_ff2c68);
    }
}

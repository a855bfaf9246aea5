/*
 * Draws a drawable divider after every item except the last, in either a vertical or a horizontal
 * list. getItemOffsets reserves the divider's intrinsic thickness, at least 1 px, below or to the
 * right of each item. onDraw paints the drawable into that reserved strip across the parent's
 * padded height or width. Both methods use the same isLast test, so the reserved space and the
 * drawing always agree.
 */
package com.ex.huigou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：行与行之间画一条 drawable
 * orientation: 1 竖直列表（LinearLayoutManager.VERTICAL），0 水平列表
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any orientation value other than 0 is handled as a vertical list.
     */
    private static final int HORIZONTAL = 0;

    private final Drawable mDivider;
    private final int mOrientation;

    public MyItemDecoration(Context context, int orientation, int drawableRes) {
        // Loaded once; the same Drawable is repositioned with setBounds for every divider.
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        mOrientation = orientation;
    }

    private int dividerSize() {
        int size = mOrientation == HORIZONTAL ? mDivider.getIntrinsicWidth() : mDivider.getIntrinsicHeight();
        // A drawable with no intrinsic size, which reports -1 or 0, still yields a 1 px divider.
        return Math.max(size, 1);
    }

    /**
     * 最后一行下面不画
     */
    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION counts as last, so a view being removed gets neither space nor a divider;
        // with 5 items, only position 4 is last.
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == HORIZONTAL) {
            outRect.set(0, 0, dividerSize(), 0);
        } else {
            outRect.set(0, 0, 0, dividerSize());
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int size = dividerSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == HORIZONTAL) {
                // Starts right after the child's right margin and is shifted by its translation,
                // so the divider moves with an animated item.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(), left + size,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + size);
            }
            mDivider.draw(c);
        }
    }
}

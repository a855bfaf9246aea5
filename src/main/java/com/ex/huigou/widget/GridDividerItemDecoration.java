/*
 * Gives each grid cell offsets so that every gap between cells is mSpacing wide with no outer
 * border, and paints those gaps when a colour was passed. getItemOffsets reads the cell's column,
 * span width and row from the GridLayoutManager's SpanSizeLookup; any other layout manager is
 * treated as a single column whose row equals the position. onDraw then fills the area between
 * each child's decorated bounds and its own edges with mPaint.
 */
package com.ex.huigou.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：格子之间留出相同的空隙（四周不留），颜色不为 0 时把空隙涂上颜色
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels between neighbouring cells, used both across and down.
     */
    private final int mSpacing;
    /**
     * Null when the colour was 0, which turns onDraw into a no-op.
     */
    private final Paint mPaint;
    /**
     * Reused for every child in onDraw, so drawing allocates no Rect.
     */
    private final Rect mBounds = new Rect();

    public GridDividerItemDecoration(int spacing, int color) {
        mSpacing = spacing;
        if (color != 0) {
            mPaint = new Paint();
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint = null;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no adapter position, so it gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        int row = position;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            spanCount = glm.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        // 每个格子分摊左右间距，让每列宽度一样
        int left = spanIndex * mSpacing / spanCount;
        // Left and right come from the same formula, so the shares on either side of a gap add up
        // to mSpacing. With 3 columns and spacing 30, columns 0, 1 and 2 get left 0, 10, 20 and
        // right 20, 10, 0. Every cell loses 20 px of width and every gap is 20 + 10 = 30. A cell
        // at index 0 spanning 2 columns gets right 30 - 60/3 = 10.
        int right = mSpacing - (spanIndex + spanSize) * mSpacing / spanCount;
        // Only rows after the first get a top gap, and nothing is ever added below, so there is no
        // border at the top or bottom of the grid.
        int top = row > 0 ? mSpacing : 0;
        outRect.set(left, top, right, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mPaint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Translation is added so the painted gaps follow children that are being animated.
            int dx = Math.round(child.getTranslationX());
            int dy = Math.round(child.getTranslationY());
            int l = mBounds.left + dx;
            int t = mBounds.top + dy;
            int r = mBounds.right + dx;
            int b = mBounds.bottom + dy;
            int cl = child.getLeft() + dx;
            int ct = child.getTop() + dy;
            int cr = child.getRight() + dx;
            int cb = child.getBottom() + dy;
            // 画出格子四周的空隙
            c.drawRect(l, t, r, ct, mPaint);
            c.drawRect(l, cb, r, b, mPaint);
            c.drawRect(l, ct, cl, cb, mPaint);
            c.drawRect(cr, ct, r, cb, mPaint);
        }
    }
}

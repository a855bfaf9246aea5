/*
 * Row container that slides its first child, the content, sideways using scrollX to reveal its
 * second child, the menu, which is laid out just outside the content on the right or the left.
 * onInterceptTouchEvent takes the gesture once a horizontal move passes the touch slop, or at once
 * when the menu is open and the press lands on the content. onTouchEvent then moves scrollX,
 * clamped to the menu width, and on release animates with the Scroller to fully open or fully
 * closed. Drag fields are reset on every ACTION_DOWN, and the scroll is reset when the view
 * detaches or the swipe settings change.
 */
package com.ex.huigou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

/**
 * 侧滑菜单行：第一个子 view 是内容（占满宽度），第二个是菜单（固定宽度）。
 * 横向拖动内容露出菜单，松手时超过菜单一半就完全打开，否则滑回去。
 */
public class SwipeMenuView extends ViewGroup {

    /**
     * Length of each open or close animation, in milliseconds.
     */
    private static final int DURATION = 250;

    /**
     * Horizontal distance a finger must move before the gesture is treated as a swipe.
     */
    private final int mTouchSlop;
    /**
     * Drives smoothScrollTo animations; computeScroll reads it on each frame.
     */
    private final Scroller mScroller;

    private boolean mSwipeEnable = true;
    private boolean mIos = true;
    /**
     * Decides both where the menu is laid out and the sign of scrollX when the row is open:
     * positive when true, negative when false.
     */
    private boolean mLeftSwipe = true;

    /**
     * Coordinates of the press, used to decide whether a move is more horizontal than vertical.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Last x already applied to scrollX; each move scrolls by the difference from this value.
     */
    private float mLastX;
    /**
     * True once checkStartDrag has accepted the gesture as a horizontal swipe.
     */
    private boolean mDragging;
    // iOS 模式下，这次触摸只用来关闭菜单
    private boolean mCloseOnly;

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Closes an open row at once, without animation.
            resetScroll();
        }
    }

    /**
     * iOS 风格：菜单打开时，在内容上的第一次触摸只负责关闭菜单
     */
    public void setIos(boolean ios) {
        mIos = ios;
    }

    /**
     * true 向左滑，菜单在右边；false 向右滑，菜单在左边
     */
    public void setLeftSwipe(boolean leftSwipe) {
        if (mLeftSwipe != leftSwipe) {
            mLeftSwipe = leftSwipe;
            // The menu moves to the other side, so an open offset with the old sign would be
            // wrong; requestLayout places the menu again.
            resetScroll();
            requestLayout();
        }
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Children after the second are never measured, laid out or dragged.
     */
    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        // A missing or GONE menu gives width 0, which clamps every drag to 0, so the row cannot
        // open.
        if (menu == null || menu.getVisibility() == GONE) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
        return menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        View menu = getMenuView();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (content != null) {
            // The content is measured against the full width spec, so with match_parent it fills
            // the row.
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Only when the parent gives no width limit does the row take its content's width;
            // otherwise it uses the size from the spec.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                        + getPaddingLeft() + getPaddingRight();
            }
        }
        height += getPaddingTop() + getPaddingBottom();
        // The height comes from the content alone; the menu is measured afterwards against this
        // resolved height and never changes it.
        height = resolveSize(height, heightMeasureSpec);
        if (menu != null) {
            // 菜单用自己的宽度，高度跟行一样高（match_parent 时）
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            // An UNSPECIFIED parent width lets the menu take its own wrap_content or fixed width,
            // independent of the row's width.
            int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.leftMargin + lp.rightMargin, lp.width);
            int usedV = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin;
            int childHeightSpec;
            // For example, a row 120 tall with 10 px top and bottom padding and no margins gives a
            // MATCH_PARENT menu an exact height of 100.
            if (lp.height == LayoutParams.MATCH_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(height - usedV, 0), MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                        usedV, lp.height);
            }
            menu.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContentView();
        if (content == null) {
            return;
        }
        MarginLayoutParams clp = (MarginLayoutParams) content.getLayoutParams();
        int cl = getPaddingLeft() + clp.leftMargin;
        int ct = getPaddingTop() + clp.topMargin;
        // The content keeps this position even while the row is open, because opening changes the
        // view's scroll, not the content's layout.
        content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());

        View menu = getMenuView();
        if (menu != null) {
            MarginLayoutParams mlp = (MarginLayoutParams) menu.getLayoutParams();
            int mt = getPaddingTop() + mlp.topMargin;
            int ml;
            if (mLeftSwipe) {
                // 菜单在内容右边
                ml = content.getRight() + clp.rightMargin + mlp.leftMargin;
            } else {
                // 菜单在内容左边
                ml = content.getLeft() - clp.leftMargin - mlp.rightMargin - menu.getMeasuredWidth();
            }
            menu.layout(ml, mt, ml + menu.getMeasuredWidth(), mt + menu.getMeasuredHeight());
        }
    }

    private boolean isOpen() {
        // Any nonzero offset counts as open, including partway through a drag or an animation.
        return getScrollX() != 0;
    }

    /**
     * x（本 view 坐标）是否落在当前露出的内容上
     */
    private boolean isOnContent(float x) {
        View content = getContentView();
        if (content == null) {
            return false;
        }
        // Child bounds are in unscrolled coordinates while x is in view coordinates, so
        // subtracting scrollX gives where the content currently appears. With a 200-wide menu open
        // on the right, content at 0..1080 shows at -200..880.
        float left = content.getLeft() - getScrollX();
        float right = content.getRight() - getScrollX();
        return x >= left && x < right;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            // With swiping off, the row behaves as a plain ViewGroup and its children get every
            // touch.
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                mCloseOnly = false;
                // A new press stops a running open or close animation where it is, so the finger
                // picks the row up at its current offset.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                if (isOpen() && isOnContent(ev.getX())) {
                    // 菜单开着时点内容：自己处理（点一下关闭，拖动继续滑）
                    mCloseOnly = mIos;
                    // Taking the press here means the content's children never see this tap. When
                    // mIos is false, mCloseOnly stays false and the gesture can still become a
                    // drag.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returns true, taking the gesture from the children, only once a horizontal swipe
                // is detected.
                return checkStartDrag(ev);
            default:
                return false;
        }
    }

    private boolean checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Requires both more than the slop and more horizontal than vertical movement, so a
        // vertical scroll in an enclosing list is left alone.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            // Restarting mLastX here keeps the first scroll step from jumping by the slop
            // distance.
            mLastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                // Stops an enclosing scrolling parent from taking the gesture while the row is
                // being dragged.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // In iOS mode the press itself starts the close, before the finger lifts.
                if (mCloseOnly) {
                    smoothScrollTo(0);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mCloseOnly) {
                    // Moves are ignored until the finger lifts, so this gesture cannot reopen the
                    // row.
                    return true;
                }
                if (!mDragging) {
                    // Reached when no child took the press and events came straight to this view,
                    // so the slop check runs here instead of in onInterceptTouchEvent.
                    checkStartDrag(ev);
                }
                if (mDragging) {
                    // A finger moving left makes dx positive and scrollX grow, which reveals a
                    // right-hand menu.
                    int dx = (int) (mLastX - ev.getX());
                    mLastX = ev.getX();
                    scrollTo(clamp(getScrollX() + dx), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCloseOnly) {
                    mCloseOnly = false;
                } else if (mDragging) {
                    // 超过菜单一半就打开，否则关上
                    int menuWidth = getMenuWidth();
                    // For example, with a menu 200 wide, a release at scrollX 120 (past 100) opens
                    // to 200, while a release at 80 closes; for odd widths the integer halving
                    // rounds down.
                    if (Math.abs(getScrollX()) > menuWidth / 2) {
                        smoothScrollTo(mLeftSwipe ? menuWidth : -menuWidth);
                    } else {
                        smoothScrollTo(0);
                    }
                } else if (isOpen()) {
                    // 点一下内容，关闭菜单
                    smoothScrollTo(0);
                }
                mDragging = false;
                return true;
            default:
                // Consuming every other action keeps the rest of the gesture coming to this view.
                return true;
        }
    }

    /**
     * 把滑动距离限制在菜单宽度内
     */
    private int clamp(int scrollX) {
        int menuWidth = getMenuWidth();
        if (mLeftSwipe) {
            // A left swipe keeps scrollX within 0..menuWidth and a right swipe within
            // -menuWidth..0. With a width of 200 and left swipe, 250 becomes 200 and -30 becomes
            // 0.
            return Math.max(0, Math.min(scrollX, menuWidth));
        }
        return Math.min(0, Math.max(scrollX, -menuWidth));
    }

    private void smoothScrollTo(int x) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // Animates from the current offset, so a close started mid-drag or mid-animation does not
        // jump.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
        // Causes computeScroll to run on the next frame, and computeScroll keeps reposting until
        // the Scroller finishes.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Steps the Scroller and applies the new offset; the vertical offset always stays 0.
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    private void resetScroll() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 被列表回收时恢复成关闭状态，复用时不会带着打开的菜单
        resetScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, which the measure and layout code
        // casts to.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes addView convert them through generateLayoutParams, so the
        // MarginLayoutParams casts always hold.
        return p instanceof MarginLayoutParams;
    }
}

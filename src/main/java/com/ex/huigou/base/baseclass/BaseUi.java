/*
 * Gives a screen's UI helper one view API whether its host is an activity or a fragment. Each
 * constructor stores the host, takes the host as the click listener if it implements
 * View.OnClickListener, and then finds the title bar and loading view. Every later lookup goes to
 * the activity when one was given, otherwise to the fragment. Title, close and back calls act on
 * the title bar found at that point. A single countdown timer field is shared by the set, start
 * and stop methods.
 */
package com.ex.huigou.base.baseclass;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.util.view.TextViewTimerUtils;
import com.ex.huigou.util.view.ToastUtil;
import com.ex.huigou.widget.LoadingView;
import com.ex.huigou.widget.TitleBar;

public class BaseUi {

    private BaseActivity mBaseActivity;
    private BaseFragment mBaseFragment;
    private View.OnClickListener mOnClickListener;
    protected TextViewTimerUtils mTextViewTimerUtils;
    private TitleBar mTitleBar;

    /**
     * loading_view 动画view
     */
    private LoadingView loading_view;

    private LoadingView.OnReloadListener mReloadListener;

    /**
     * The host and listener are stored before baseInitView runs, because its lookups go through
     * findViewById, which reads mBaseActivity and mBaseFragment.
     */
    public BaseUi(BaseActivity activity) {
        mBaseActivity = activity;
        mOnClickListener = activity instanceof View.OnClickListener ? (View.OnClickListener) activity : null;
        baseInitView();
    }

    public BaseUi(BaseFragment fragment) {
        mBaseFragment = fragment;
        mOnClickListener = fragment instanceof View.OnClickListener ? (View.OnClickListener) fragment : null;
        baseInitView();
    }

    /**
     * Views are looked up only once, here in the constructor, so a title bar or loading view that
     * the host does not yet contain stays null in these fields.
     */
    private void baseInitView() {
        initMyTitlebar();
        initLoadingView();
    }

    public View.OnClickListener getBaseOnclick() {
        return mOnClickListener;
    }

    private void initMyTitlebar() {
        mTitleBar = findViewById(R.id.title_bar);
    }

    private void initLoadingView() {
        loading_view = findViewById(R.id.loading_view);
        if (loading_view != null) {
            loading_view.setReloadListener(mReloadListener);
        }
    }

    /**
     * Exactly one host is set by the constructors; the activity wins when present, otherwise the
     * fragment is asked.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        if (mBaseActivity != null) {
            return mBaseActivity.findViewById(id);
        } else {
            return mBaseFragment.findViewById(id);
        }
    }

    /**
     * Does the same lookup as findViewById and also attaches the host listener; when the host is
     * not a listener, this sets a null listener. The cast to T is unchecked, so a wrong type fails
     * only at the caller's assignment.
     */
    public <T extends View> T findViewByIdAndSetClick(@IdRes int id) {
        View view = null;
        if (mBaseActivity != null) {
            view = mBaseActivity.findViewById(id);
        } else {
            view = mBaseFragment.findViewById(id);
        }
        if (view != null) {
            view.setOnClickListener(mOnClickListener);
        }
        return (T) view;
    }

    public BaseActivity getBaseActivity() {
        return mBaseActivity;
    }

    public BaseFragment getBaseFragment() {
        return mBaseFragment;
    }

    public void setTitle(String title) {
        mTitleBar.setTitle(title);
    }

    public void setClose(boolean isVisible) {
        mTitleBar.setClose(isVisible);
    }

    public void setBackAction(boolean isBack) {
        if (mTitleBar != null) {
            // The back click finishes the host activity; for an instance built on a fragment the
            // click does nothing, and with no title bar the whole call is ignored.
            mTitleBar.setBack(isBack, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mBaseActivity != null) {
                        mBaseActivity.finish();
                    }
                }
            });
        }
    }

    /**
     * 设置短时间重复点击时的计时器
     */
    public void setCountDownTimer(TextViewTimerUtils textViewTimerUtils) {
        mTextViewTimerUtils = textViewTimerUtils;
    }

    /**
     * 开始计时
     */
    public void startCountDownTimer(View v) {
        // With no timer set, one is built on the given view, which must be a TextView. It runs
        // 60000 ms in 1000 ms steps, so 60 ticks.
        if (mTextViewTimerUtils == null) {
            mTextViewTimerUtils = new TextViewTimerUtils((TextView) v, 60000, 1000);
        }
        mTextViewTimerUtils.start();
    }

    /*
     * 取消计时
     */
    public void stopCountDownTimer() {
        // Clearing the field after cancelling makes the next start build a fresh default timer,
        // even when the cancelled one came from setCountDownTimer.
        if (mTextViewTimerUtils != null) {
            mTextViewTimerUtils.cancle();
            mTextViewTimerUtils = null;
        }
    }

    /*
     * 吐丝
     */
    public void showMsg(String content) {
        ToastUtil.toastShort(content);
    }

    public void startLoading() {
    }

    public void endLoading() {
    }

    public void hideKeyBoard() {
    }


    public TitleBar getTitlebar() {
        return mTitleBar;
    }

    public LoadingView getLoadingView() {
        return loading_view;
    }


}

package com.ex.huigou.util.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：计时中显示剩余秒数并禁用，结束或取消后恢复原文字
 */
public class TextViewTimerUtils extends CountDownTimer {
    private final TextView mTextView;
    private final CharSequence mText;

    public TextViewTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setText(String.format("%ds", (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setEnabled(true);
    }

    public void cancle() {
        cancel();
        onFinish();
    }
}

/*
 * Confirm dialog whose texts are set through setters and applied only when its view is created. A
 * null text keeps the layout's default, and a null or empty title hides the title view. Each
 * button calls the matching OnDialogCallback method, if a callback is set, and then dismisses the
 * dialog. The setters must run before the view is created, because later calls do not update a
 * dialog that is already shown.
 */
package com.ex.huigou.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ex.huigou.R;

/**
 * 确认弹窗：标题、内容、取消和确定两个按钮
 * 文字传 null 时用布局里的默认文字；标题为空时不显示标题
 */
public class ConfirmDialog extends DialogFragment {

    private String mTitle;
    private String mContent;
    private String mCancelText;
    private String mConfirmText;
    private OnDialogCallback mCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the window's own title, so only the layout's title view shows;
        // DialogFragmentTheme supplies the window's look.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        TextView tvTitle = view.findViewById(R.id.confirm_title);
        TextView tvContent = view.findViewById(R.id.confirm_content);
        TextView tvCancel = view.findViewById(R.id.confirm_cancel);
        TextView tvOk = view.findViewById(R.id.confirm_ok);

        // TextUtils.isEmpty treats null and "" alike, so both hide the title, whereas the other
        // texts check only for null, so an empty string blanks them.
        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(mTitle);
            // Visibility is set in both branches so the view matches the title each time the view
            // is created.
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (mContent != null) {
            tvContent.setText(mContent);
        }
        if (mCancelText != null) {
            tvCancel.setText(mCancelText);
        }
        if (mConfirmText != null) {
            tvOk.setText(mConfirmText);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                // The callback runs before dismiss, while the dialog is still showing.
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onConfirm();
                }
                dismiss();
            }
        });
        return view;
    }

    public void setTitle(@Nullable String title) {
        mTitle = title;
    }

    public void setContent(@Nullable String content) {
        mContent = content;
    }

    public void setCancelText(@Nullable String cancelText) {
        mCancelText = cancelText;
    }

    public void setConfirmText(@Nullable String confirmText) {
        mConfirmText = confirmText;
    }

    public void setOnDialogCallback(OnDialogCallback callback) {
        mCallback = callback;
    }

    public interface OnDialogCallback {
        /**
         * Called when the confirm button is tapped, before the dialog closes.
         */
        void onConfirm();

        void onCancel();
    }

    /**
     * 只想处理其中一个按钮时用
     */
    public static abstract class OnDialogCallbackAdapter implements OnDialogCallback {
        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }
    }
}

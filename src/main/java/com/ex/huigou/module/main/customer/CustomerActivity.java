/*
 * Shows a support screen with one action: it copies a fixed contact text to the system clipboard
 * and confirms with a short toast. A plain BaseUi is used here only for the back action.
 */
package com.ex.huigou.module.main.customer;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseApplication;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.util.view.ToastUtil;

public class CustomerActivity extends BaseActivity {

    BaseUi ui;
    TextView tv_copy;

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        ui = new BaseUi(this);
        ui.setBackAction(true);
        tv_copy = findViewByIdAuto(R.id.tv_copy);
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard;
                // The clipboard service comes from the application context, not from the activity.
                myClipboard = (ClipboardManager) BaseApplication.getBaseApplication()
                        .getSystemService(Context.CLIPBOARD_SERVICE);

                // Every tap copies the same fixed text.
                String text = "sample_account";
                myClipboard.setText(text);
                ToastUtil.toastShort("已复制微信号");
            }
        });

    }
}

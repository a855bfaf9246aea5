/*
 * Shows the order detail screen by inflating its layout; it holds no other logic.
 */
package com.ex.huigou.module.main.order;

import android.os.Bundle;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;

public class OrderDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
    }
}

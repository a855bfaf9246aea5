/*
 * Shows the order screen. start launches it, and onCreate inflates the layout before building
 * OrderUi, because OrderUi looks up its views in that layout. onDestroy calls clear to detach the
 * page listener and drop view references.
 */
package com.ex.huigou.module.main.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.module.main.order.ui.OrderUi;

public class OrderActivity extends BaseActivity {
    OrderUi ui;

    public static void start(Context context) {
        context.startActivity(new Intent(context, OrderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ui=new OrderUi(this);
        ui.setBackAction(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ui.clear();
    }
}

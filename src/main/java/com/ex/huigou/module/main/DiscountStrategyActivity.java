/*
 * Screen opened through start(), which launches it from any Context with no extras. onCreate
 * inflates activity_discount_strategy, wraps it in BaseUi with the back action enabled, and sets
 * the inherited isOpenSearchDialog flag to true.
 */
package com.ex.huigou.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;

/**
 *
 *     description : 新手优惠
 */

public class DiscountStrategyActivity extends BaseActivity {

    BaseUi ui;

    public static void start(Context context){
        context.startActivity(new Intent(context,DiscountStrategyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_strategy);
        ui = new BaseUi(this);
        ui.setBackAction(true);

        isOpenSearchDialog = true;
    }
}

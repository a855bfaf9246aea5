/*
 * Shows a page that comes from its layout, with only the back action wired up. The wallet, binding
 * and withdraw screens open it.
 */
package com.ex.huigou.module.main.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;

public class BenefitsThatActivity extends BaseActivity {
    BaseUi ui;
    public static void start(Context context) {
        Intent intent = new Intent(context, BenefitsThatActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefits_that);
        ui = new BaseUi(this);
        ui.setBackAction(true);
        isOpenSearchDialog = true;
    }
}

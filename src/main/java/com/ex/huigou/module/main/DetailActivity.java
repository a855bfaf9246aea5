/*
 * Shows the product detail screen: onCreate inflates activity_detail and wraps the activity in a
 * BaseUi with setBackAction(true), loading no data itself.
 */
package com.ex.huigou.module.main;

import android.os.Bundle;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;

/**
 *
 *     description : 商品详情
 */

public class DetailActivity extends BaseActivity {

    private BaseUi baseUi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        baseUi = new BaseUi(this);
        baseUi.setBackAction(true);
    }
}

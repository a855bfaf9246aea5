/*
 * Hosts GoodLibFragment for one id passed to start, with the given title in the title bar and a
 * back action. The id and title travel as intent extras under KEY_ID and KEY_TITLE and are read
 * once in onCreate.
 */
package com.ex.huigou.module.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;

public class GoodLibActivity extends BaseActivity {


    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_TITLE = "KEY_TITLE";

    public static void start(Context context, String id, String title) {
        Intent intent = new Intent(context, GoodLibActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    private GoodLibFragment goodLibFragment;

    String id, title;
    BaseUi ui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_lib);
        id = getIntent().getStringExtra(KEY_ID);
        title = getIntent().getStringExtra(KEY_TITLE);
        ui = new BaseUi(this);
        ui.setBackAction(true);
        ui.getTitlebar().setTitle(title);

        goodLibFragment = GoodLibFragment.newInstance(id);
        // The fragment replaces whatever is in the fl container and is tagged with its simple
        // class name.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, goodLibFragment, GoodLibFragment.class.getSimpleName()).commit();

    }
}

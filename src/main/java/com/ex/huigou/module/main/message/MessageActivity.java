/*
 * Hosts two titled message pages in a ViewPager tied to a TabLayout, opening on the page given by
 * the intent's "index" extra (default 0). Each page is an OrderMsgFragment built with type 1 or 2.
 * A page-change listener tracks cur_pos and makes one marker view per page, tb_1 or tb_2, visible
 * for the selected page. The extra must be 0 or 1, since it indexes both the views and the pager
 * directly.
 */
package com.ex.huigou.module.main.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseFragment;
import com.ex.huigou.base.baseclass.BaseUi;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    List<BaseFragment> fragments;
    BaseUi ui;
    ViewPager vp;
    TabLayout tl;
    int index;

    /**
     * Starts with no "index" extra, so the first page is shown.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    String[] titles = new String[]{"订单消息", "官方消息"};
    private FragmentPagerAdapter adapter;
    /**
     * One marker view per tab, indexed like the pages.
     */
    View[] views = new View[2];
    /**
     * Stays -1 until onCreate stores the starting page; the page listener reads it as the
     * previously shown page.
     */
    int cur_pos = -1;
    private ViewPager.OnPageChangeListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        index = getIntent().getIntExtra("index", 0);
        ui = new BaseUi(this);
        ui.setBackAction(true);
        views[0] = findViewById(R.id.tb_1);
        views[1] = findViewById(R.id.tb_2);
        isOpenSearchDialog = true;
        tl = findViewByIdAuto(R.id.tl_msg);
        vp = findViewByIdAuto(R.id.vp_msg);
        fragments = new ArrayList<>();
        // Type 1 makes the first tab load member messages and type 2 makes the second load
        // notices, in the same order as titles.
        fragments.add(OrderMsgFragment.newInstance(1));
        fragments.add(OrderMsgFragment.newInstance(2));
        adapter =
                new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public int getCount() {
                        // The count comes from titles, which has as many entries as fragments.
                        return titles.length;
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return fragments.get(position);
                    }

                    @Override
                    @Nullable
                    public CharSequence getPageTitle(int position) {
                        return titles[position];
                    }
                };
        vp.setAdapter(adapter);
        tl.setupWithViewPager(vp);
        // setCurrentItem runs before the listener is added, so selecting the start page never
        // reaches onPageSelected while cur_pos is still -1, where views[-1] would throw.
        vp.setCurrentItem(index);
        listener =
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset, int positionOffsetPixels) {}

                    @Override
                    public void onPageSelected(int position) {
                        // Hides the old marker and shows the new one: moving from page 0 to 1
                        // hides tb_1 and shows tb_2. Selecting the current page again does
                        // nothing.
                        if (cur_pos != position) {
                            views[cur_pos].setVisibility(View.INVISIBLE);
                            views[position].setVisibility(View.VISIBLE);
                            cur_pos = position;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {}
                };
        vp.addOnPageChangeListener(listener);
        // Marks the start page by hand, since no selection callback fired for it.
        cur_pos = index;
        views[cur_pos].setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // After destruction, removes the tabs and drops the fragment list, adapter and pager
        // references.
        super.onDestroy();
        tl.removeAllTabs();
        fragments.clear();
        fragments=null;
        adapter=null;
        vp=null;
    }
}

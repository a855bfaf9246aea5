/*
 * Sets up the order screen's tabs: a ViewPager with four OrderSubFragment pages, each filtered by
 * a status code, linked to a TabLayout that takes its titles from the adapter. A page listener
 * keeps exactly one of four marker views visible, the one for the selected page, tracked by
 * cur_pos. clear undoes the wiring when the activity is destroyed.
 */
package com.ex.huigou.module.main.order.ui;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.main.order.OrderSubFragment;

public class OrderUi extends BaseUi {
    private ViewPager.OnPageChangeListener listener;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * The number of titles sets the page count, so it must stay in step with the cases in getItem.
     */
    String[] titles = new String[]{"全部", "已付款", "已结算", "已失效"};
    View[] views = new View[4];
    /**
     * -1 until initPagerAdapter finishes, then the index of the page whose marker view is visible.
     */
    int cur_pos = -1;
    TabLayout tl = findViewById(R.id.tl_order);
    ViewPager vp = findViewById(R.id.vp_order);

    public OrderUi(BaseActivity activity) {
        super(activity);
        views[0] = findViewById(R.id.tb_1);
        views[1] = findViewById(R.id.tb_2);
        views[2] = findViewById(R.id.tb_3);
        views[3] = findViewById(R.id.tb_4);
        initPagerAdapter();
    }

    void initPagerAdapter() {
        pagerAdapter = new FragmentPagerAdapter(getBaseActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                String type = null;
                // Page 0 shows all orders (empty type), then payment 12, settlement 3 and invalid
                // 13; TYPE_SUCCESS has no tab.
                switch (position) {
                    case 0:
                        type = OrderSubFragment.TYPE_ALL;
                        break;
                    case 1:
                        type = OrderSubFragment.TYPE_PAY;
                        break;
                    case 2:
                        type = OrderSubFragment.TYPE_SETTLEMENT;
                        break;
                    case 3:
                        type = OrderSubFragment.TYPE_FAIL;
                        break;
                }
                return OrderSubFragment.newInstance(type);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        vp.setAdapter(pagerAdapter);
        tl.setupWithViewPager(vp);
        // A limit of 4 with 4 pages keeps every page's fragment alive, so switching tabs does not
        // rebuild the lists.
        vp.setOffscreenPageLimit(4);
        listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (cur_pos != position) {
                    views[cur_pos].setVisibility(View.INVISIBLE);
                    views[position].setVisibility(View.VISIBLE);
                    cur_pos = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        vp.addOnPageChangeListener(listener);
        // Page 0 is shown first and no page change has happened yet, so its marker is turned on
        // here.
        cur_pos = 0;
        views[0].setVisibility(View.VISIBLE);
    }

    /**
     * Removes the page listener and tabs and drops the adapter and view references; afterwards
     * onPageSelected is no longer called, and the views array holds only nulls.
     */
    public void clear() {
        vp.removeOnPageChangeListener(listener);
        tl.removeAllTabs();
        pagerAdapter = null;
        for (int i = 0; i < views.length; i++) {
            views[i] = null;
        }
    }
}

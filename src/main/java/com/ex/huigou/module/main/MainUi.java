/*
 * Binds the main screen's views: a start-side drawer holding the user header and menu entries, and
 * a tab strip paired with a pager whose pages come from a server menu list. Clicks on the search
 * box, the drawer entries and the avatar all go to the listener from getBaseOnclick. setMenuData
 * refills two parallel lists, fragments and datas. The pager adapter reads both lists at the same
 * position, one for the page and one for the tab title, so they must stay the same length. setData
 * fills the header for a logged-in user and locks the drawer otherwise, and clear drops the lists
 * and references.
 */
package com.ex.huigou.module.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseFragment;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.main.home.GoodFragment;
import com.ex.huigou.module.main.home.HomeFragment;
import com.ex.huigou.module.main.model.entitiy.MenuResponse;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainUi extends BaseUi {

	DrawerLayout dl;

	TextView tv_search;

	ConstraintLayout cl_me;

	View headerView;

	ConstraintLayout cl_order;

	ConstraintLayout cl_customer;

	ConstraintLayout cl_wallet;

	ConstraintLayout cl_set_up;

	LinearLayout ll_share;

	LinearLayout ll_collection;

	LinearLayout ll_newbie_guide;

	TabLayout tb_main;

	ImageView iv_head;

	TextView tv_name;

	ViewPager vp_main;

	ConstraintLayout cl_strategy;

	FragmentManager fm;

	LayoutInflater inflater;

	private FragmentStatePagerAdapter pagerAdapter;

	View notice_msg_unread;

	View v_order_red;

	/**
	 * Pages in tab order; index i pairs with datas.get(i), which supplies that tab's title.
	 */
	List<BaseFragment> fragments = new ArrayList<>();

	/**
	 * Menu entries from the last accepted setMenuData call; empty until then, so the pager starts
	 * with no pages.
	 */
	List<MenuResponse> datas = new ArrayList<>();

	public MainUi(BaseActivity activity) {
		super(activity);

		this.dl = findViewById(R.id.dl);
		this.tv_search = findViewByIdAndSetClick(R.id.tv_search);
		this.cl_me = findViewByIdAndSetClick(R.id.cl_me);
		this.cl_strategy = findViewByIdAndSetClick(R.id.cl_discount_strategy);

		// The drawer header lives inside this layout, so its children are looked up on it rather
		// than on the activity.
		this.headerView = findViewById(R.id.layout_menu);
		this.iv_head = headerView.findViewById(R.id.iv_head);
		iv_head.setOnClickListener(getBaseOnclick());
		this.tv_name = headerView.findViewById(R.id.tv_name);
		this.cl_order = headerView.findViewById(R.id.cl_order);
		this.cl_customer = headerView.findViewById(R.id.cl_customer);
		this.cl_wallet = headerView.findViewById(R.id.cl_wallet);
		this.cl_set_up = headerView.findViewById(R.id.cl_set_up);
		this.ll_share = headerView.findViewById(R.id.ll_share);
		this.ll_collection = headerView.findViewById(R.id.ll_collection);
		this.ll_newbie_guide = headerView.findViewById(R.id.ll_newbie_guide);
		this.v_order_red = headerView.findViewById(R.id.v_order_red);

		cl_order.setOnClickListener(getBaseOnclick());
		cl_set_up.setOnClickListener(getBaseOnclick());
		cl_customer.setOnClickListener(getBaseOnclick());
		cl_wallet.setOnClickListener(getBaseOnclick());
		ll_share.setOnClickListener(getBaseOnclick());
		ll_newbie_guide.setOnClickListener(getBaseOnclick());
		ll_collection.setOnClickListener(getBaseOnclick());
		this.tb_main = findViewById(R.id.tb_main);
		this.vp_main = findViewById(R.id.vp_main);
		this.fm = getBaseActivity().getSupportFragmentManager();
		this.inflater = LayoutInflater.from(activity);

		// Serves pages straight from the fragments list. A page leaving the offscreen range is
		// hidden, not destroyed, and shown again when it returns, so its fragment survives while
		// it is still in the list.
		pagerAdapter = new FragmentStatePagerAdapter(fm) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Nullable
			@Override
			public CharSequence getPageTitle(int position) {
				return datas.get(position).index_menu_title;
			}

			@NonNull
			@Override
			public Object instantiateItem(@NonNull ViewGroup container, int position) {
				// The base class either reuses a fragment it still holds or adds the one from
				// getItem; showing it undoes an earlier hide from destroyItem.
				Fragment fragment = (Fragment) super.instantiateItem(container, position);

				fm.beginTransaction().show(fragment).commit();

				return fragment;
			}

			// Pages of an earlier menu are gone, so the pager drops them and asks for the new ones
			@Override
			public int getItemPosition(@NonNull Object object) {
				return fragments.contains(object) ? fragments.indexOf(object) : POSITION_NONE;
			}

			// Pages are hidden rather than destroyed
			@Override
			public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

				// The leaving fragment is the passed object; a page of an earlier menu was already
				// removed by setMenuData.
				Fragment fragment = (Fragment) object;

				if (fragments.contains(fragment)) {
					fm.beginTransaction().hide(fragment).commit();
				}
			}
		};

		// Keeps one page on each side of the current one; a page farther away goes through
		// destroyItem and is only hidden.
		vp_main.setOffscreenPageLimit(1);
		vp_main.setAdapter(pagerAdapter);
		// The tabs are built from getPageTitle, and the tab strip rebuilds them whenever the
		// adapter reports a data change.
		tb_main.setupWithViewPager(vp_main);

		notice_msg_unread = findViewById(R.id.notice_msg_unread);
	}

	/**
	 * Toggles the start drawer and returns true only when this call opened it, false when it
	 * closed it.
	 */
	public boolean openLayout() {
		if (dl.isDrawerOpen(GravityCompat.START)) {
			dl.closeDrawer(GravityCompat.START);
			return false;
		} else {
			dl.openDrawer(GravityCompat.START);
			return true;
		}
	}

	public boolean isOpen() {
		return dl.isDrawerOpen(GravityCompat.START);
	}

	public void setData() {
		// When logged out, the drawer is locked shut and the header text and image are left
		// unchanged.
		if (HGUser.isLogin()) {
			setDlEnable(true);
			// An empty nickname falls back to a fixed display name.
			tv_name.setText(
					ValidateUtil.isEmpty(HGUser.getCurrentUser().nickname) ? "惠狗" : HGUser.getCurrentUser().nickname);

			String head_portrait = HGUser.getCurrentUser().head_portrait;

			if (ValidateUtil.isNotEmpty(head_portrait)) {
				ImageLoader.load(head_portrait, iv_head, R.mipmap.ic_head_default);
			} else {
				// Without a portrait URL the default image is set directly, so an avatar left from
				// an earlier user is replaced.
				iv_head.setImageResource(R.mipmap.ic_head_default);
			}
		} else {
			setDlEnable(false);
		}
	}

	public void setDlEnable(boolean enable) {
		// LOCK_MODE_LOCKED_CLOSED shuts the drawer and stops the user from swiping it open;
		// unlocked restores normal gestures.
		dl.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	public void setMenuData(List<MenuResponse> menu) {
		// A null or empty menu is ignored, and the current pages and titles stay as they are.
		if (ValidateUtil.isNotEmpty(menu)) {

			datas.clear();
			datas.addAll(menu);

			// The pages of an earlier menu leave the fragment manager and the adapter's cache.
			FragmentTransaction remove = fm.beginTransaction();
			for (Fragment fragment : fragments) {
				remove.remove(fragment);
			}
			// commitAllowingStateLoss lets the removal go through even after the activity has
			// saved its state.
			remove.commitAllowingStateLoss();
			// A non-null empty bundle makes the adapter wipe its saved page states and cached
			// fragment slots, so no old fragment is handed back for a position.
			pagerAdapter.restoreState(new Bundle(), null);
			fragments.clear();
			// The tabs are refilled from getPageTitle once notifyDataSetChanged reaches the tab
			// strip.
			tb_main.removeAllTabs();
			for (int i = 0; i < menu.size(); i++) {
				MenuResponse data = menu.get(i);
				// An entry flagged "1" gets the home page, and any other entry gets a category
				// page built from its id and title. For example, the flags ["1", "0"] yield
				// HomeFragment and then GoodFragment.
				if (data.index_menu_is_boutique.equals("1")) {
					fragments.add(HomeFragment.newInstance());
				} else {
					fragments.add(GoodFragment.newInstance(data.index_menu_classify_id, data.index_menu_title));
				}
			}
			// The pager asks getItemPosition about each page it holds, gets POSITION_NONE for
			// every old one, and builds the new pages from the refilled list.
			pagerAdapter.notifyDataSetChanged();
		}
	}

	public void setNoticeReadStatus(boolean open) {
		// INVISIBLE hides the dot but keeps its space in the layout.
		notice_msg_unread.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
	}

	public void setOrderReadStatus(boolean open) {
		v_order_red.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Afterwards the adapter and pager fields are null, so setMenuData, which uses the adapter,
	 * must not be called after this.
	 */
	public void clear() {
		tb_main.removeAllTabs();
		fragments.clear();
		datas.clear();
		headerView = null;
		pagerAdapter = null;
		vp_main = null;
	}
}

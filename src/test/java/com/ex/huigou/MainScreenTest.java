/*
 * Exercises the main screen and the caches behind it: the home tab's banner, hot ads and paged
 * guess-you-like list, a category tab's price sorting and paging, the one-day expiry of cached
 * ads, menus and goods pages, the index pop-up followed by the clipboard search dialog, and the Me
 * button. Request counts from backendRequests are taken before and after an action to prove
 * whether data came from the server or from the Room cache, and answerNext queues a one-off reply
 * for a path to force failures or empty answers. The helpers find the visible fragment of a type,
 * count a list's adapter items and read the first row's price.
 */
package com.ex.huigou;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.db.HGDatabase;
import com.ex.huigou.db.dao.GoodDao;
import com.ex.huigou.db.dao.MenuDao;
import com.ex.huigou.module.login.model.LoginModel;
import com.ex.huigou.module.main.MainActivity;
import com.ex.huigou.module.main.MainUi;
import com.ex.huigou.module.main.WelcomeActivity;
import com.ex.huigou.module.main.home.GoodFragment;
import com.ex.huigou.module.main.home.HomeFragment;
import com.ex.huigou.module.main.home.model.GoodCache;
import com.ex.huigou.module.main.model.MainModel;
import com.ex.huigou.module.main.model.entitiy.MenuResponse;
import com.ex.huigou.module.search.PopDialogFragment;
import com.ex.huigou.module.search.SearchDetailActivity;
import com.ex.huigou.module.search.SearchResultActivity;
import com.ex.huigou.module.search.SmartSearchDialogFragment;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.module.web.WebActivity;
import com.ex.huigou.util.SearchHisUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTestBase {

    /**
     * Returns the first fragment of the given type, in the manager's order, that has a view and is
     * visible, or null if none does.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * A list whose adapter is not set yet counts as empty, so waitFor conditions can poll during
     * loading instead of throwing.
     */
    private static int items(View root, int listId) {
        RecyclerView.Adapter adapter = ((RecyclerView) root.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void homeTabShowsBannerHotAdsAndPagedGuessYouLike() throws Exception {
        loginAs(SEED_MOBILE);
        MainActivity main = launch(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tb_main);
        // The seed menu has five entries, so five tabs appear once it has loaded.
        waitFor(() -> tabs.getTabCount() == 5);
        assertEquals("精选", tabs.getTabAt(0).getText());
        assertEquals("女装", tabs.getTabAt(1).getText());
        assertEquals("惠狗会员", text(main, R.id.tv_name));

        HomeFragment home = fragment(main, HomeFragment.class);
        View view = home.getView();
        ConvenientBanner banner = view.findViewById(R.id.cb);
        // The banner's first child is its ViewPager; four pages means the four banner entries have
        // been bound.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
        waitFor(() -> items(view, R.id.rv_hot) == 5);
        // header + one page of 10
        waitFor(() -> items(view, R.id.rv_like) == 11);
        home.onLoadMore();
        // Loading more appends a second page of 10 to the header and first page: 11 + 10 = 21.
        waitFor(() -> items(view, R.id.rv_like) == 21);
        home.onRefresh();
        // Refreshing drops back to the header plus page one, 11 items.
        waitFor(() -> items(view, R.id.rv_like) == 11);

        // a banner of type 3 opens its goods
        pages.getChildAt(0).performClick();
        // peekStarted only checks that the activity was started; started then takes its intent to
        // read the goods extra.
        waitFor(() -> peekStarted(SearchDetailActivity.class));
        GoodsResponse.ListBean goods = started(SearchDetailActivity.class).getParcelableExtra(SearchDetailActivity.KEY_BEAN);
        assertEquals("600100000017", goods.goods_id);

        // going down the list shows back-to-top; tapping it returns to the top and hides it
        View top = view.findViewById(R.id.iv_top);
        RecyclerView like = view.findViewById(R.id.rv_like);
        // Scrolling 300 pixels down is enough for the back-to-top button to appear.
        like.scrollBy(0, 300);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        // Settling lets the scroll back to the top finish before the button and first visible row
        // are checked.
        settle();
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(0, ((LinearLayoutManager) like.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void categoryTabSortsByPriceAndCachesPages() throws Exception {
        // Built with a controller instead of launch so the test can pause, stop and destroy the
        // activity itself at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tb_main);
        waitFor(() -> tabs.getTabCount() == 5);
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        settle();
        GoodFragment goods = fragment(main, GoodFragment.class);
        View view = goods.getView();
        // category 女装 holds 8 goods
        waitFor(() -> items(view, R.id.lrv) == 8);
        // its end asks for page 2, which is empty; after a new sort the end asks for page 2 again
        RecyclerView list = view.findViewById(R.id.lrv);
        // Reaching the end asks for page 2 exactly once; that page is empty, so no further request
        // follows.
        int asked = backendRequests("/api/v3/goods/goods-coupon");
        list.scrollBy(0, 5000);
        settle();
        assertEquals(asked + 1, backendRequests("/api/v3/goods/goods-coupon"));
        // The first price tap sorts descending, 168.00 first; the second sorts ascending, 49.90
        // first.
        view.findViewById(R.id.cl_price).performClick();
        waitFor(() -> "price_des".equals(goods.curSortType) && firstPrice(view) != null
                && firstPrice(view).equals("168.00"));
        view.findViewById(R.id.cl_price).performClick();
        waitFor(() -> "49.90".equals(firstPrice(view)));
        // After a new sort the list end asks for page 2 again, so the earlier empty page no longer
        // stops loading.
        int sorted = backendRequests("/api/v3/goods/goods-coupon");
        list.scrollBy(0, 5000);
        settle();
        assertEquals(sorted + 1, backendRequests("/api/v3/goods/goods-coupon"));

        // the same page and sort again comes from the Room cache, not the server
        int before = backendRequests("/api/v3/goods/goods-coupon");
        // Asking the model for the page and sort just shown adds no request: the 8 goods come from
        // Room.
        APIResponse<List<GoodsResponse.ListBean>> cached =
                background(() -> MainModel.tabGoodsCoupon("女装", 1, "1", "price_asc"));
        assertEquals(8, cached.data.size());
        assertEquals(before, backendRequests("/api/v3/goods/goods-coupon"));

        // a new, shorter menu replaces the tabs and their pages
        ViewPager pager = main.findViewById(R.id.vp_main);
        // With tab 3 selected, a two-entry menu has no page 3, and the pager is expected to end on
        // index 1.
        pager.setCurrentItem(3);
        settle();
        List<MenuResponse> menus = (List<MenuResponse>) background(MainModel::getIndexMenu).data;
        // The menu is set through the activity's private ui field, reached by reflection.
        Field ui = MainActivity.class.getDeclaredField("ui");
        ui.setAccessible(true);
        ((MainUi) ui.get(main)).setMenuData(java.util.Arrays.asList(menus.get(0), menus.get(2)));
        settle();
        assertEquals(2, tabs.getTabCount());
        assertEquals(menus.get(2).index_menu_title, tabs.getTabAt(1).getText());
        assertEquals(1, pager.getCurrentItem());
        GoodFragment shown = fragment(main, GoodFragment.class);
        assertEquals(menus.get(2).index_menu_title, shown.getArguments().getString("KEY"));

        // leaving while the tab still loads is fine
        shown.getView().findViewById(R.id.cl_price).performClick();
        controller.pause().stop().destroy();
        settle();
    }

    /**
     * Null until the first row has been laid out, which is why callers compare against a literal
     * or check for null first.
     */
    private static String firstPrice(View view) {
        RecyclerView list = view.findViewById(R.id.lrv);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        return first == null ? null : ((TextView) first.itemView.findViewById(R.id.tv_price)).getText().toString();
    }

    @Test
    public void menuAndGoodsPagesAreCachedForADayThenReplaced() throws Exception {
        // the home ad is kept only from a good answer: a failure or an error code is asked again
        answerNext("v3/index/ad", 500, "error");
        assertNull(background(LoginModel::ad));
        answerNext("v3/index/ad", 200, "{\"code\":500,\"message\":\"busy\"}");
        assertEquals(500, background(LoginModel::ad).code);
        int ads = backendRequests("/api/v3/index/ad");
        // Of these two good calls only the first reaches the server, so the count rises by exactly
        // one.
        assertEquals(200, background(LoginModel::ad).code);
        assertEquals(200, background(LoginModel::ad).code);
        assertEquals(ads + 1, backendRequests("/api/v3/index/ad"));

        MenuDao menus = HGDatabase.getInstance(RuntimeEnvironment.getApplication()).getMenuDao();
        // The first call fills the menu cache; the second returns five menus without a request.
        background(MainModel::getIndexMenu);
        int before = backendRequests("/api/v3/index/index-menu");
        assertEquals(5, ((List) background(MainModel::getIndexMenu).data).size());
        assertEquals(before, backendRequests("/api/v3/index/index-menu"));

        background(() -> {
            List<MenuResponse> stored = menus.getAllMenus();
            for (MenuResponse menu : stored) {
                // Each row is aged by 25 hours, 90,000,000 ms, past one day, so the next call
                // fetches again.
                menu.time -= 25L * 60 * 60 * 1000;
            }
            menus.update(stored);
            return null;
        });
        assertEquals(5, ((List) background(MainModel::getIndexMenu).data).size());
        assertEquals(before + 1, backendRequests("/api/v3/index/index-menu"));
        // The refetch replaces the stored menus rather than adding to them: still five rows.
        assertEquals(5, background(menus::getAllMenus).size());

        // goods pages age on their own and a stale row is refreshed in place
        GoodDao goods = HGDatabase.getInstance(RuntimeEnvironment.getApplication()).getGoodDao();
        // Pages 1 and 2 are stored as separate rows under the key main.
        background(() -> MainModel.goodsMyLike(1));
        background(() -> MainModel.goodsMyLike(2));
        int likes = backendRequests("/api/v3/index/guess-like");
        background(() -> {
            GoodCache first = goods.findByKeyAndPage("main", 1);
            first.time -= 25L * 60 * 60 * 1000;
            goods.update(first);
            return null;
        });
        // Only page 1 was aged, so page 2 still comes from the cache with no request.
        assertEquals(10, background(() -> MainModel.goodsMyLike(2)).data.size());
        assertEquals(likes, backendRequests("/api/v3/index/guess-like"));
        assertEquals(10, background(() -> MainModel.goodsMyLike(1)).data.size());
        assertEquals(likes + 1, backendRequests("/api/v3/index/guess-like"));
        // The refreshed page 1 row has a timestamp within the last minute, so the same row was
        // updated in place.
        long fresh = background(() -> goods.findByKeyAndPage("main", 1)).time;
        assertTrue(System.currentTimeMillis() - fresh < 60_000);
    }

    @Test
    public void indexPopUpOpensItsPageAndOnCloseOffersTheClipboardSearch() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled before launch so the main screen finds it on start.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "【连衣裙】夏季新款碎花"));
        MainActivity main = launch(MainActivity.class);
        FragmentManager fm = main.getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag(PopDialogFragment.class.getSimpleName()) != null);
        // While the index pop-up shows, the clipboard dialog is held back.
        assertNull(fm.findFragmentByTag(SmartSearchDialogFragment.class.getSimpleName()));
        View pop = fm.findFragmentByTag(PopDialogFragment.class.getSimpleName()).getView();
        pop.findViewById(R.id.iv_img).performClick();
        Intent web = started(WebActivity.class);
        assertEquals("https://api.shop-service.example/item/600100000009.html", web.getStringExtra(WebActivity.KEY_URL));

        // Closing the pop-up brings up the clipboard dialog, and the clipboard is then set to an
        // empty text.
        pop.findViewById(R.id.iv_close).performClick();
        waitFor(() -> fm.findFragmentByTag(SmartSearchDialogFragment.class.getSimpleName()) != null);
        View dialog = fm.findFragmentByTag(SmartSearchDialogFragment.class.getSimpleName()).getView();
        assertEquals("【连衣裙】夏季新款碎花", text(dialog, R.id.tv_content));
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        dialog.findViewById(R.id.tv_search).performClick();
        waitFor(() -> peekStarted(SearchResultActivity.class));
        // The search uses the bracketed keyword while history keeps the whole clipboard text.
        assertEquals("连衣裙", started(SearchResultActivity.class).getStringExtra(SearchResultActivity.KEY_SEARCH_CONTENT));
        assertTrue(SearchHisUtil.getHis().contains("【连衣裙】夏季新款碎花"));

        // a second pop-up replaces the first
        PopDialogFragment.show(fm, "https://api.shop-service.example/item/600100000001.html", "h5", "", null);
        settle();
        PopDialogFragment.show(fm, "https://api.shop-service.example/item/600100000002.html", "h5", "", null);
        settle();
        int pops = 0;
        for (Fragment f : fm.getFragments()) {
            pops += f instanceof PopDialogFragment ? 1 : 0;
        }
        // Showing a second pop-up removes the first, so exactly one remains.
        assertEquals(1, pops);

        // an index answer without data leaves the pop-up out and offers the clipboard search
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "蓝牙耳机"));
        // An answer with code 200 but no data skips the pop-up, and the clipboard dialog shows at
        // once.
        answerNext("v3/sys/index-modal", 200, "{\"code\":200}");
        FragmentManager again = launch(MainActivity.class).getSupportFragmentManager();
        waitFor(() -> again.findFragmentByTag(SmartSearchDialogFragment.class.getSimpleName()) != null);
        assertNull(again.findFragmentByTag(PopDialogFragment.class.getSimpleName()));
    }

    @Test
    public void loggedOutMeOpensWelcomeAndLoggedInMeOpensTheDrawer() throws Exception {
        MainActivity main = launch(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.dl);
        // Logged out, the drawer is locked shut and Me opens the welcome screen instead.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        click(main, R.id.cl_me);
        assertNotNull(started(WelcomeActivity.class));
        loginAs(SEED_MOBILE);
        click(main, R.id.cl_me);
        // the drawer slides on each drawn frame
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }
}

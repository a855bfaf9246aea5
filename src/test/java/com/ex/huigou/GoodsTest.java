/*
 * Drives the goods screens end to end against the stub backend: the detail page, buying, the share
 * poster, the favourites list, a goods group page and the in-app web page. Goods are fetched
 * through the app's own model on a background thread, then passed as a parcelable extra to the
 * activity under test. Tests read views, toasts and started intents, and use `waitFor` wherever a
 * result arrives asynchronously. Tests that need a signed-in user log in with a fresh mobile
 * number, so favourites left by other tests are not seen.
 */
package com.ex.huigou;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.main.DetailActivity;
import com.ex.huigou.module.main.WelcomeActivity;
import com.ex.huigou.module.main.callection.CallectionActivity;
import com.ex.huigou.module.main.home.GoodLibActivity;
import com.ex.huigou.module.main.model.MainModel;
import com.ex.huigou.module.search.SearchDetailActivity;
import com.ex.huigou.module.search.model.GoodsModel;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.module.share.ShareActivity;
import com.ex.huigou.module.web.WebActivity;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsTest extends AppTestBase {

    /**
     * Fetches one goods record from the stub on a background thread, since the model call must not
     * run on the main thread, and unwraps `data` to the bean type.
     */
    private static GoodsResponse.ListBean goods(String goodsId) throws Exception {
        return (GoodsResponse.ListBean) background(() -> MainModel.bannerGood(goodsId)).data;
    }

    /**
     * Builds an explicit intent carrying the bean under the screen's own extra key, then launches
     * the activity fully set up.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, String key, GoodsResponse.ListBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra(key, bean);
        return launch(type, intent);
    }

    /**
     * Counts whatever the list's adapter reports, so any header rows are included; the detail test
     * expects 4 for a header plus three images.
     */
    private static int items(View root, int listId) {
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void detailShowsTheGoodsItsImagesAndFavouritesAfterLogin() throws Exception {
        // The expected title, price, coupon and sales texts are the stub's values for this goods
        // id.
        GoodsResponse.ListBean bean = goods("600100000001");
        SearchDetailActivity detail = open(SearchDetailActivity.class, SearchDetailActivity.KEY_BEAN, bean);
        assertEquals("夏季新款 碎花 连衣裙 女 中长款 雪纺", text(detail, R.id.tv_title));
        assertEquals("109.00", text(detail, R.id.tv_price));
        assertEquals("20元优惠劵", text(detail, R.id.tv_coupon));
        assertEquals("1.5万人已买", text(detail, R.id.tv_total_count));
        // header + three detail images
        waitFor(() -> items(detail.getWindow().getDecorView(), R.id.lrv) == 4);

        // Before login, both buttons are expected to send the user to `WelcomeActivity`; `started`
        // consumes that intent, so the second assertion needs a fresh one.
        click(detail, R.id.cl_share);
        assertNotNull(started(WelcomeActivity.class));
        click(detail, R.id.cl_fenxiang);
        assertNotNull(started(WelcomeActivity.class));

        // The same activity instance sees the new login on its next click, with no relaunch.
        loginAs(newMobile());
        click(detail, R.id.cl_share);
        // The button is disabled while the favourite request is in flight and enabled again once
        // the success toast appears.
        assertFalse(detail.findViewById(R.id.cl_share).isEnabled());
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.findViewById(R.id.cl_share).isEnabled());
        // Because the account is new, the first page holds exactly the one goods just favourited.
        List<GoodsResponse.ListBean> favourites = (List<GoodsResponse.ListBean>) background(() -> GoodsModel.favoriteList(1)).data;
        assertEquals("600100000001", favourites.get(0).goods_id);

        click(detail, R.id.cl_share2);
        Intent share = started(ShareActivity.class);
        assertEquals("600100000001", ((GoodsResponse.ListBean) share.getParcelableExtra(ShareActivity.KEY_BEAN)).goods_id);
    }

    @Test
    public void buyingOpensTheGoodsLinkInTaobaoOrElseInTheWebPage() throws Exception {
        // No store app is installed in the test environment at first, so buying falls back to a
        // toast and the web page.
        SearchDetailActivity detail = open(SearchDetailActivity.class, SearchDetailActivity.KEY_BEAN, goods("600100000002"));
        click(detail, R.id.cl_zimai);
        // `peekStarted` is used here because it does not consume the matching intent, which
        // `started` then reads on the next line.
        waitFor(() -> peekStarted(WebActivity.class));
        assertEquals("请下载安装淘宝app", ShadowToast.getTextOfLatestToast());
        String link = started(WebActivity.class).getStringExtra(WebActivity.KEY_URL);
        // Only a prefix is checked, so any query string the app adds to the item link is allowed.
        assertTrue(link, link.startsWith("https://api.shop-service.example/item/600100000002.html"));

        // Registering this package name makes the buy button open the item through its own URI
        // scheme instead of the web page.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        click(detail, R.id.cl_go);
        // The view intent names no component, so it is awaited as any started activity rather than
        // matched by class.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("taobao", view.getData().getScheme());
        assertEquals("/item/600100000002.html", view.getData().getPath());
    }

    @Test
    public void sharePosterGetsTheTaobaoPasswordCopiesItAndOpensTheBoard() throws Exception {
        ShareActivity share = open(ShareActivity.class, ShareActivity.KEY_BEAN, goods("600100000001"));
        assertEquals("20元券", text(share, R.id.tv_pound));
        assertEquals(" ¥ 129.00", text(share, R.id.tv_share_price));
        // The poster text arrives asynchronously, so the test waits for the marker text before
        // reading it; the title forms its first line.
        waitFor(() -> text(share, R.id.tv_title2).contains("复制这条信息￥"));
        String poster = text(share, R.id.tv_title2);
        assertTrue(poster.startsWith("夏季新款 碎花 连衣裙 女 中长款 雪纺\n"));

        click(share, R.id.tv_copy_tpwd);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the poster text shown on screen.
        assertEquals(poster, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制淘口令到系统剪贴板", ShadowToast.getTextOfLatestToast());

        click(share, R.id.tv_share);
        // The share board is shown as an alert dialog with two choices.
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, board.getItems().length);
        assertEquals("微信", board.getItems()[0].toString());
    }

    @Test
    public void favouritesPageSwipeDeleteAndOpen() throws Exception {
        // Two favourites are added before launch, so the first load of the page already shows
        // both.
        loginAs(newMobile());
        background(() -> GoodsModel.favorite("600100000003"));
        background(() -> GoodsModel.favorite("600100000009"));
        CallectionActivity activity = launch(CallectionActivity.class);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> items(root, R.id.lrv) == 2);

        RecyclerView list = activity.findViewById(R.id.lrv);
        // Row views exist only after the list lays out on the looper, hence the wait before
        // clicking.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root).performClick();
        assertNotNull(started(SearchDetailActivity.class));

        // Deleting row 0 should update both the list and the backend, which the model query below
        // confirms.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> items(root, R.id.lrv) == 1);
        assertEquals(1, ((List) background(() -> GoodsModel.favoriteList(1)).data).size());
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        // After the last delete, the list hides and the empty view shows.
        waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // a refresh that finds none left clears the rows shown
        background(() -> GoodsModel.favorite("600100000005"));
        ((LRecyclerView) list).refresh();
        waitFor(() -> items(root, R.id.lrv) == 1);
        // The favourite is removed on the backend directly, so only the refresh can clear the row
        // still on screen.
        background(() -> GoodsModel.delFavorite("600100000005"));
        ((LRecyclerView) list).refresh();
        waitFor(() -> items(root, R.id.lrv) == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void goodsLibraryListsItsGroup() {
        // The title bar takes the title passed in the intent; the stub holds nine goods for group
        // 201.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodLibActivity.class);
        intent.putExtra(GoodLibActivity.KEY_ID, "201");
        intent.putExtra(GoodLibActivity.KEY_TITLE, "50元封顶");
        GoodLibActivity activity = launch(GoodLibActivity.class, intent);
        assertEquals("50元封顶", text(activity, R.id.title_bar_title));
        waitFor(() -> items(activity.getWindow().getDecorView(), R.id.lrv) == 9);
    }

    @Test
    public void webPageGoesBackThroughItsHistoryThenCloses() {
        // `gotoWeb` only starts an intent; the test takes that intent and launches the web page
        // from it itself.
        WebActivity.gotoWeb(launch(DetailActivity.class), "https://api.shop-service.example/item/600100000005.html");
        WebActivity web = launch(WebActivity.class, started(WebActivity.class));
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("https://api.shop-service.example/item/600100000005.html", shadowOf(view).getLastLoadedUrl());
        // A page title reported through the chrome client is mirrored into the title bar.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "针织 吊带 连衣裙");
        assertEquals("针织 吊带 连衣裙", text(web, R.id.title_bar_title));

        // While the web view can go back, the back button steps back through its history and keeps
        // the page open; once it cannot, back finishes the activity.
        shadowOf(view).setCanGoBack(true);
        click(web, R.id.title_bar_back);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(view).setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}

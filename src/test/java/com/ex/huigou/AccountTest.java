/*
 * Robolectric tests, built on AppTestBase helpers, for the account pages: messages, orders,
 * wallet, earnings and withdrawal records, withdrawing with an Alipay binding, customer service,
 * settings and static pages. The tests observe results through views, toasts, started intents and
 * direct WalletModel calls. The paging helpers check that a list loads further pages when scrolled
 * to its end and that a failed page is requested again on the next scroll, bringing the list to
 * the expected count.
 */
package com.ex.huigou;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ex.huigou.module.main.DetailActivity;
import com.ex.huigou.module.main.DiscountStrategyActivity;
import com.ex.huigou.module.main.MainActivity;
import com.ex.huigou.module.main.WelcomeActivity;
import com.ex.huigou.module.main.customer.CustomerActivity;
import com.ex.huigou.module.main.message.MessageActivity;
import com.ex.huigou.module.main.order.OrderActivity;
import com.ex.huigou.module.main.order.OrderDetailActivity;
import com.ex.huigou.module.main.setting.SettingActivity;
import com.ex.huigou.module.main.wallet.BenefitsThatActivity;
import com.ex.huigou.module.main.wallet.BindAiliActivity;
import com.ex.huigou.module.main.wallet.EarningsActivity;
import com.ex.huigou.module.main.wallet.WalletActivity;
import com.ex.huigou.module.main.wallet.WithdrawActivity;
import com.ex.huigou.module.main.wallet.WithdrawalRecordActivity;
import com.ex.huigou.module.main.wallet.model.WalletModel;
import com.ex.huigou.module.main.wallet.model.entity.WalletInfo;
import com.ex.huigou.server.ImService;
import com.ex.huigou.util.HGUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * Row count of the list with id lrv under view; fails with an exception if there is no such
     * list or adapter.
     */
    private static int items(View view) {
        return ((RecyclerView) view.findViewById(R.id.lrv)).getAdapter().getItemCount();
    }

    /** Scrolls the list to its end (which loads the next page) until it holds that many rows. */
    private static void scrollUntil(View view, int count) {
        RecyclerView list = view.findViewById(R.id.lrv);
        waitFor(() -> {
            // Each poll scrolls to the current last row, so a newly appended page is scrolled to
            // as well and can trigger the next one.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == count;
        });
    }

    /** The next page of that list fails once; going down again asks for the same page, which brings the list to count. */
    private static void failedPageComesAgain(View view, String api, int count) throws Exception {
        RecyclerView list = view.findViewById(R.id.lrv);
        // Count taken before the failure so that the wait below passes only on a new toast.
        int toasts = ShadowToast.shownToastCount();
        answerNext(api, 500, "error");
        // A large downward scroll reaches the end of the list and starts the page request that
        // fails.
        list.scrollBy(0, 10000);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Scrolls back a little before scrollUntil scrolls to the end again, which requests the
        // same page once more.
        list.scrollBy(0, -100);
        scrollUntil(view, count);
    }

    private static View page(android.support.v4.app.FragmentActivity activity, int index) {
        // MessageActivity keeps its pages in vp_msg; every other activity passed in uses vp_order.
        ViewPager pager = activity.findViewById(activity instanceof MessageActivity ? R.id.vp_msg : R.id.vp_order);
        // instantiateItem returns the fragment for that index; its view is null until the fragment
        // has been created, which callers wait out.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return f.getView();
    }

    @Test
    public void messagesShowOrderMessagesAndNoticesInTwoTabs() throws Exception {
        loginAs(SEED_MOBILE);
        MessageActivity activity = launch(MessageActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tl_msg);
        assertEquals("订单消息", tabs.getTabAt(0).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tb_1).getVisibility());
        // twelve order messages over two pages
        scrollUntil(page(activity, 0), 12);
        ((ViewPager) activity.findViewById(R.id.vp_msg)).setCurrentItem(1);
        // Switching to the second tab swaps which indicator is visible, and the hidden one becomes
        // INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tb_2).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tb_1).getVisibility());
        // The second page may not exist until the pager creates it, so the null check comes first;
        // it then holds 4 notices.
        waitFor(() -> page(activity, 1) != null && items(page(activity, 1)) == 4);
    }

    @Test
    public void ordersAreFilteredByStatusTab() throws Exception {
        loginAs(SEED_MOBILE);
        OrderActivity activity = launch(OrderActivity.class);
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tl_order)).getTabCount());
        // The first tab shows one page of 10 rows, while the second tab holds all 3 of its orders.
        waitFor(() -> items(page(activity, 0)) == 10 && items(page(activity, 1)) == 3);
        // The first tab's next page fails once and then arrives, bringing that tab to 12 rows.
        failedPageComesAgain(page(activity, 0), "v3/order/list", 12);
        for (int tab = 1; tab < 4; tab++) {
            final int t = tab;
            // Each status tab holds 3 orders.
            waitFor(() -> items(page(activity, t)) == 3);
        }
        RecyclerView paid = page(activity, 1).findViewById(R.id.lrv);
        waitFor(() -> paid.findViewHolderForAdapterPosition(0) != null);
        // Rows in the second tab carry the status text 订单付款, which shows that the tab filters by
        // status.
        assertEquals("订单付款", text(paid.findViewHolderForAdapterPosition(0).itemView, R.id.tv_order_status));
    }

    @Test
    public void walletShowsBalanceEstimatesEarningsAndRecords() throws Exception {
        // withdraw does nothing while the wallet has not loaded (here refused without a login)
        WalletActivity refused = launch(WalletActivity.class);
        // Waiting for the refusal toast ensures the wallet load has finished before the click.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        click(refused, R.id.cl_tixian);
        assertNull(started(WithdrawActivity.class));

        loginAs(SEED_MOBILE);
        // The wallet is read directly from WalletModel so the shown balance can be compared with
        // the server's value.
        WalletInfo info = (WalletInfo) background(WalletModel::getUserWallet).data;
        WalletActivity wallet = launch(WalletActivity.class);
        // loading_view becomes GONE once the wallet has loaded.
        waitFor(() -> wallet.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals(info.user_money, text(wallet, R.id.tv_money));
        // The seed account's estimated and settled earnings are fixed values.
        assertEquals("53.13", text(wallet, R.id.tv_forecast_earnings));
        assertEquals("22.01", text(wallet, R.id.tv_settlement));

        click(wallet, R.id.cl_shouyi);
        // The intent started by the click is used to launch EarningsActivity, whose list then
        // holds 3 rows.
        EarningsActivity earnings = launch(EarningsActivity.class, started(EarningsActivity.class));
        waitFor(() -> items(earnings.getWindow().getDecorView()) == 3);
        click(wallet, R.id.cl_jilu);
        assertNotNull(started(WithdrawalRecordActivity.class));
        click(wallet, R.id.relativeLayout2);
        assertNotNull(started(BenefitsThatActivity.class));
        click(wallet, R.id.cl_tixian);
        // Once the wallet has loaded, the tixian button passes the shown balance to
        // WithdrawActivity under MONEY_KEY.
        assertEquals(info.user_money, started(WithdrawActivity.class).getStringExtra(WithdrawActivity.MONEY_KEY));
    }

    @Test
    public void earningsAndRecordsAskForAFailedPageAgain() throws Exception {
        // this member has eleven earnings and a bound Alipay account
        loginAs("13800138011");
        // Eleven withdrawals of 1 are made first, so that both lists hold 11 rows, one more than
        // the first page of 10.
        for (int i = 0; i < 11; i++) {
            background(() -> WalletModel.withdrawal("1"));
        }
        View earnings = launch(EarningsActivity.class).getWindow().getDecorView();
        waitFor(() -> items(earnings) == 10);
        // The page that failed once arrives on the next scroll and carries the 11th row.
        failedPageComesAgain(earnings, "v3/users/affiliate-log", 11);
        View records = launch(WithdrawalRecordActivity.class).getWindow().getDecorView();
        waitFor(() -> items(records) == 10);
        failedPageComesAgain(records, "v3/users/withdrawal-log", 11);
    }

    @Test
    public void withdrawNeedsABoundAlipayAndAtLeastOneThenLowersTheBalance() throws Exception {
        String mobile = newMobile();
        loginAs(mobile);
        // a new member has no balance: after binding, the server refuses more than the balance
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class);
        intent.putExtra(WithdrawActivity.MONEY_KEY, "0.00");
        ActivityController<WithdrawActivity> controller = Robolectric.buildActivity(WithdrawActivity.class, intent).setup();
        WithdrawActivity withdraw = controller.get();
        // The button stays disabled until an Alipay account is bound, as the check after resume
        // below shows.
        assertFalse(withdraw.findViewById(R.id.cl_withdraw).isEnabled());
        // Tapping the account type opens BindAiliActivity.
        click(withdraw, R.id.tv_type);

        BindAiliActivity bind = launch(BindAiliActivity.class, started(BindAiliActivity.class));
        // The bind page is pre-filled with the logged-in mobile.
        assertEquals(mobile, text(bind, R.id.et_mobile));
        click(bind, R.id.tv_bind);
        // Binding with empty fields is refused, starting with the name.
        assertEquals("请输入支付宝认证的真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.et_zhifubao_num)).setText("zhangsan@example.com");
        // Requests the SMS code, which is then awaited for this mobile and typed in.
        click(bind, R.id.tv_get);
        ((EditText) bind.findViewById(R.id.et_code)).setText(awaitSmsCode(mobile));
        click(bind, R.id.tv_bind);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // After binding, the account is stored on the current user.
        assertEquals("zhangsan@example.com", HGUser.getCurrentUser().alipay_binding);
        // a later login brings the binding along
        HGUser.signOut();
        loginAs(mobile);
        assertEquals("zhangsan@example.com", HGUser.getCurrentUser().alipay_binding);

        // Pausing and resuming makes the withdraw page read the binding again, which enables the
        // button.
        controller.pause().resume();
        assertTrue(withdraw.findViewById(R.id.cl_withdraw).isEnabled());
        assertEquals("zhangsan@example.com", text(withdraw, R.id.tv_ali_num));
        EditText money = withdraw.findViewById(R.id.et_money);
        money.setText("0.5");
        click(withdraw, R.id.cl_withdraw);
        // 0.5 is below the minimum of 1 and is rejected by this check.
        assertEquals("提现金额必须大于1", ShadowToast.getTextOfLatestToast());
        money.setText("5");
        click(withdraw, R.id.cl_withdraw);
        // 5 passes the local checks, but the server answers 余额不足 because the balance is 0.00, and
        // the balance stays unchanged.
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.00", ((WalletInfo) background(WalletModel::getUserWallet).data).user_money);
    }

    @Test
    public void withdrawFromTheSeedBalanceIsBroadcastAndRecorded() throws Exception {
        loginAs(SEED_MOBILE);
        // Binds Alipay for the seed account directly through WalletModel using a fresh SMS key and
        // code, and the server answers "1".
        String sms = ((com.ex.huigou.module.login.model.entity.SmsResponse) background(WalletModel::getAliSms).data).sms_key;
        assertEquals("1", background(() -> WalletModel.addAliPay("seed@example.com", "惠狗会员", sms, smsCode(SEED_MOBILE))).data);
        HGUser.saveAlibinding("seed@example.com");
        String balance = ((WalletInfo) background(WalletModel::getUserWallet).data).user_money;
        WalletActivity wallet = launch(WalletActivity.class);
        waitFor(() -> text(wallet, R.id.tv_money).equals(balance));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class);
        intent.putExtra(WithdrawActivity.MONEY_KEY, balance);
        WithdrawActivity withdraw = launch(WithdrawActivity.class, intent);
        EditText money = withdraw.findViewById(R.id.et_money);
        money.setText("10");
        click(withdraw, R.id.cl_withdraw);
        // BigDecimal keeps the expected balance exact; for example, 100.00 minus 10 gives 90.00,
        // which is the string the wallet should show.
        String after = new java.math.BigDecimal(balance).subtract(java.math.BigDecimal.TEN).toPlainString();
        // the wallet hears the broadcast and reloads
        waitFor(() -> text(wallet, R.id.tv_money).equals(after));
        money.setText("1.5");
        click(withdraw, R.id.cl_withdraw);
        String last = new java.math.BigDecimal(after).subtract(new java.math.BigDecimal("1.5")).toPlainString();
        waitFor(() -> text(wallet, R.id.tv_money).equals(last));
        // tv_user_money may contain thousands separators, so commas are removed and the floats are
        // compared within a tolerance.
        assertEquals(Float.parseFloat(last), Float.parseFloat(text(withdraw, R.id.tv_user_money).replace(",", "")), 0.001);

        WithdrawalRecordActivity records = launch(WithdrawalRecordActivity.class);
        // At least the two withdrawals just made appear in the records.
        waitFor(() -> items(records.getWindow().getDecorView()) >= 2);
    }

    @Test
    public void customerServiceCopiesTheAccount() {
        CustomerActivity activity = launch(CustomerActivity.class);
        // Copying puts the account text on the clipboard and confirms with a toast.
        click(activity, R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sample_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制微信号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowTheProfileClearTheCacheAndLogOut() throws Exception {
        String mobile = newMobile();
        loginAs(mobile);
        MainActivity main = launch(MainActivity.class);
        // A 2 KB file in the cache dir gives the cache-size label something to show and lets the
        // test check that cleaning deletes it.
        File junk = new File(main.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = launch(SettingActivity.class);
        assertEquals("惠狗", text(settings, R.id.tv_name));
        assertEquals(mobile, text(settings, R.id.tv_mobile));
        assertEquals("2.0", text(settings, R.id.tv_version));
        assertTrue(text(settings, R.id.tv_clean_size).endsWith("KB"));
        click(settings, R.id.btn_clean);
        assertFalse(junk.exists());
        assertEquals("缓存清除完毕", ShadowToast.getTextOfLatestToast());

        click(settings, R.id.btn_logout);
        settle();
        // Logout signs the user out, starts WelcomeActivity and ImService, and finishes both the
        // settings and main pages.
        assertFalse(HGUser.isLogin());
        assertNotNull(started(WelcomeActivity.class));
        assertEquals(ImService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void staticPagesShowTheirTitlesAndGoBack() {
        // Pages and titles are matched by index.
        Class<?>[] pages = {DiscountStrategyActivity.class, DetailActivity.class, BenefitsThatActivity.class};
        String[] titles = {"新手优惠", "用户协议", "惠狗权益"};
        for (int i = 0; i < pages.length; i++) {
            Activity page = launch(pages[i].asSubclass(Activity.class));
            assertEquals(titles[i], text(page, R.id.title_bar_title));
            // Tapping back on the title bar finishes each page.
            click(page, R.id.title_bar_back);
            assertTrue(page.isFinishing());
        }
        android.view.ViewGroup content = launch(OrderDetailActivity.class).findViewById(android.R.id.content);
        // The heading is read by position, as the first child of the layout's root view.
        View heading = ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("订单详情", ((android.widget.TextView) heading).getText().toString());
    }
}

package com.ex.huigou;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.module.main.MainActivity;
import com.ex.huigou.module.main.model.entitiy.EventBean;
import com.ex.huigou.server.AdService;
import com.ex.huigou.server.ImService;
import com.ex.huigou.util.HGUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.d.b_2;
import cn.jpush.im.android.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the services main starts after login, the broadcast path to its unread marker, the
 * open-screen ad and sharing.
 */
public class ServicesTest extends AppTestBase {

    /** The next started service of that class, skipping others. */
    private static Intent startedService(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the started-service queue: services of other classes passed on the way are used
        // up and not seen again.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void afterLoginMainSignsInToMessagingAndPushAndMarksNewMessages() throws Exception {
        loginAs(SEED_MOBILE);
        SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("JPushInterface", Context.MODE_PRIVATE);
        // Push is marked stopped first, so the test can see main resume it.
        push.edit().putBoolean("stopped", true).commit();
        MainActivity main = launch(MainActivity.class);
        settle();
        Intent im = startedService(ImService.class);
        assertEquals("m_13800138000", push.getString("alias", null));
        assertEquals(Collections.singleton("惠狗会员"), push.getStringSet("tags", null));
        assertFalse(push.getBoolean("stopped", true));

        // Built from the intent main started, so the service runs with main's extras.
        ServiceController<ImService> service = Robolectric.buildService(ImService.class, im).create().startCommand(0, 1);
        View unread = main.findViewById(R.id.notice_msg_unread);
        assertEquals(View.INVISIBLE, unread.getVisibility());
        Message message = new Message(b_2.a().a("m_13900000001", "app"), null, "m_13900000001", "app", 1L, 1L);
        EventBus.getDefault().post(new MessageEvent(message));
        // A message posted on the messaging bus must turn the unread marker on.
        waitFor(() -> unread.getVisibility() == View.VISIBLE);

        // started again after logout, it stops listening and ends
        HGUser.signOut();
        // A second start after sign-out must end the service by itself.
        service.startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Once destroyed, the service must no longer be registered on the bus.
        assertFalse(EventBus.getDefault().isRegistered(service.get()));
    }

    @Test
    public void baseActivitySenderReachesTheReceivers() {
        MainActivity main = launch(MainActivity.class);
        settle();
        // The static sender must reach the receiver main registered.
        BaseActivity.sendUserInfoUpdateBroadcastReceiver(main, new EventBean("NOTICE_MSG_UN_READ"));
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.notice_msg_unread).getVisibility());
    }

    @Test
    public void loggedOutMainStartsNoMessaging() {
        launch(MainActivity.class);
        settle();
        // Without a login, main starts no messaging service.
        assertNull(startedService(ImService.class));
    }

    @Test
    public void openScreenAdIsStoredAndItsImageFetchedOnce() throws Exception {
        launch(MainActivity.class);
        SharedPreferences ad = RuntimeEnvironment.getApplication().getSharedPreferences("ad", Context.MODE_PRIVATE);
        // The ad is stored only after it has been fetched, so the test polls until the url
        // appears.
        waitFor(() -> !ad.getString("url", "").isEmpty());
        String image = "https://api.shop-service.example/img/open_ad.png";
        assertEquals("https://api.shop-service.example/item/600100000025.html", ad.getString("url", ""));
        assertEquals(image, ad.getString("img", ""));
        Intent intent = startedService(AdService.class);
        assertEquals(image, intent.getStringExtra("url"));

        int before = backendRequests("/img/open_ad.png");
        Robolectric.buildService(AdService.class, intent).create().startCommand(0, 1);
        // The download runs off the main thread; an error from the request count counts as "not
        // yet".
        waitFor(() -> {
            try {
                return backendRequests("/img/open_ad.png") == before + 1;
            } catch (Exception e) {
                return false;
            }
        });
        // the same ad again starts no download
        launch(MainActivity.class);
        settle();
        // With the same ad already stored, no download service is started.
        assertNull(startedService(AdService.class));
    }

    @Test
    public void shareAppFromTheDrawerCopiesTheDownloadLink() throws Exception {
        loginAs(SEED_MOBILE);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.ll_share);
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, board.getItems().length);
        assertEquals("复制链接", board.getItems()[2].toString());
        // The third item copies the download link and confirms with a toast.
        board.clickOnItem(2);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.shopapp.example/appdownload.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到系统剪贴板", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Hosts the home screen and its side menu through MainUi, and runs the network work behind them as
 * BaseAsyncTask subclasses. onCreate loads the menu, asks for phone-state and storage permissions,
 * signs in to messaging and push when a user is logged in, and checks the launch ad. Each onResume
 * refetches the index data, which decides whether a popup is shown before the search dialog. The
 * url field carries the last popup url between resumes so the same popup is not shown again. The
 * back key needs two presses within two seconds to leave.
 */
package com.ex.huigou.module.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.api.BasicCallback;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseApplication;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.login.model.LoginModel;
import com.ex.huigou.module.login.model.entity.LoginResponse;
import com.ex.huigou.module.main.callection.CallectionActivity;
import com.ex.huigou.module.main.customer.CustomerActivity;
import com.ex.huigou.module.main.message.MessageActivity;
import com.ex.huigou.module.main.model.MainModel;
import com.ex.huigou.module.main.model.entitiy.EventBean;
import com.ex.huigou.module.main.model.entitiy.IndexResponse;
import com.ex.huigou.module.main.model.entitiy.OpenAdResponse;
import com.ex.huigou.module.main.order.OrderActivity;
import com.ex.huigou.module.main.setting.SettingActivity;
import com.ex.huigou.module.main.wallet.WalletActivity;
import com.ex.huigou.module.search.PopDialogFragment;
import com.ex.huigou.module.search.SearchActivity;
import com.ex.huigou.server.AdService;
import com.ex.huigou.server.ImService;
import com.ex.huigou.util.Constants;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.JMessageUtil;
import com.ex.huigou.util.LogUtil;
import com.ex.huigou.util.StringUtil;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.image.ImageLoader;
import com.ex.huigou.util.view.SPUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;
import java.util.TreeSet;

public class MainActivity extends BaseActivity implements View.OnClickListener,BaseActivity.OnPermissionsCallback{

    /**
     * Created in onCreate and nulled in onDestroy; clicks, task callbacks and user-update events
     * all go through it and assume it is non-null.
     */
    MainUi ui;
    /**
     * Popup url from the last index reply that had data and an index_modal_open other than "0". It
     * starts null, so the first such reply with a modal type goes to showPop.
     */
    private String url;
    /**
     * Built on the first share tap and reused by shareBoardlistener for the platform buttons.
     */
    private UMWeb mWeb;

    public static void start(Context context){
        context.startActivity(new Intent(context,MainActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set false here; every path of the index task sets it back to true right before calling
        // doShowSearchDialog.
        isOpenSearchDialog = false;
        ui = new MainUi(this);
        ui.setData();
        loginIm();

        // The menu request runs once per creation, unlike the index data, which is fetched on each
        // resume.
        new IndexMenuTask().execute(this);

        // Results come back to this activity, whose pass and fail handlers do nothing.
        requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
         }, this);

        new AdOpenTask().execute(this);
    }
    /**
     * 登录极光
     */
    private void loginIm(){
        // Guests skip all messaging and push registration; onNewIntent calls this again after a
        // later login.
        if(HGUser.isLogin()){
            JMessageUtil.login(new BasicCallback() {
                @Override
                public void gotResult(int code, String msg) {
                    LogUtil.d("imtest",""+code +" "+msg);
                    // Code 0 is the success value checked here, and only then is ImService
                    // started.
                    if (code==0){
                        Intent intent = new Intent(BaseApplication.getBaseApplication(), ImService.class);
                        startService(intent);
                    }

                }
            });
            if(JPushInterface.isPushStopped(getApplicationContext())){
                JPushInterface.resumePush(getApplicationContext());
            }
            // The user id, cast to int, is passed as the sequence number and the username as the
            // alias.
            JPushInterface.setAlias(getApplicationContext(),(int)HGUser.getCurrentUser().id, HGUser.getCurrentUser().username);
            TreeSet<String> tags = new TreeSet<>();
            // A TreeSet with natural ordering throws NullPointerException on a null element, so a
            // user without a nickname lands in the catch and gets no tags.
            try {
               tags.add(HGUser.getCurrentUser().nickname);
               JPushInterface.setTags(getApplicationContext(),(int)HGUser.getCurrentUser().id,tags);
            }catch (NullPointerException e){
               e.printStackTrace();
            }
        }
    }
    @Override
    protected void onResume() {
        // Runs before super.onResume and on every resume, so returning from any screen refetches
        // the index and may show the popup or search dialog again.
        getIndex();
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Only the me and notice entries require login; the other entries open their screen
        // directly.
        switch (view.getId()){
            case R.id.cl_me://我
                if(!HGUser.isLogin()){
                    goLogin();
                    return;
                }
                ui.openLayout();
                break;
            case R.id.cl_discount_strategy://优惠
                if(!HGUser.isLogin()){
                    goLogin();
                    return;
                }
                // Opening messages clears the unread notice marker before the screen starts.
                ui.setNoticeReadStatus(false);
                MessageActivity.start(this);
                break;
            case R.id.cl_order://订单
                ui.setOrderReadStatus(false);
                ui.openLayout();
                OrderActivity.start(this);
                break;
            case R.id.cl_wallet://钱包
                ui.openLayout();
                WalletActivity.start(this);
                break;
            case R.id.cl_customer://客服
                ui.openLayout();
                CustomerActivity.start(this);

                break;
            case R.id.cl_set_up://设置
                ui.openLayout();
                SettingActivity.start(this);
                break;
            case R.id.ll_newbie_guide://new
                ui.openLayout();
                DiscountStrategyActivity.start(this);
                break;
            case R.id.ll_collection://收藏
                ui.openLayout();
                CallectionActivity.start(this);
                break;
            case R.id.ll_share://分享
                ui.openLayout();
                // Built once. Later taps reuse the same object, and shareBoardlistener reads it
                // when a platform is chosen.
                if(mWeb  ==null){
                    mWeb = new UMWeb("http://m.shopapp.example/appdownload.html");
                    mWeb.setTitle("Hi~我正在使用惠狗APP领淘宝大额优惠券，你也来领券省钱呗！");
                    mWeb.setDescription("买前搜下券，每月能省几千元，一般人我不告诉Ta~");
                }
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE)
                        .setIndicatorVisibility(false)
                        .setCancelButtonVisibility(false)
                        .setShareboardBackgroundColor(Color.WHITE);
                // The extra button's keyword must match the one checked in shareBoardlistener,
                // because a tap on that button arrives with no share_media.
                new ShareAction(MainActivity.this).withMedia(mWeb)
                        .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                        .addButton("复制链接", "aaaa", "ic_link", "ic_link")
                        .setShareboardclickCallback(shareBoardlistener)
                        .open(config);
                break;
            case R.id.tv_search://搜索
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    public void getIndex(){
        new GetIndexTask().execute(this);
    }

    @Override
    public void onBackPressed() {
        // While the menu is open, back only calls openLayout; otherwise normal back handling runs.
        if(ui.isOpen()){
            ui.openLayout();
        }else {
            super.onBackPressed();
        }

    }
    /**
     * 展示首页弹层
     */
    private void showPop(IndexResponse indexResponse){
        // An empty popup url skips the dialog and opens the search dialog at once; otherwise the
        // search dialog waits for the popup's onClose.
        if(ValidateUtil.isNotEmpty(indexResponse.index_modal_url)){
            PopDialogFragment.show(getSupportFragmentManager(),indexResponse.index_modal_url
                    ,indexResponse.index_modal_type, indexResponse.index_modal_images, new PopDialogFragment.OnCloseListener() {
                @Override
                public void onClose() {
                    isOpenSearchDialog = true;
                    doShowSearchDialog();
                }
            });
        }else {
            isOpenSearchDialog = true;
            doShowSearchDialog();
        }
    }

    private long exitTime = 0;
    /**
     * 点击两次退出
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The first press only stores the time and returns false without calling super, so nothing
        // else happens. A second press within 2000 ms calls moveTaskToBack(false) and then
        // onBackPressed. For example, presses at 10000 and 11500 ms differ by 1500, so the second
        // press exits; at 10000 and 12500 the second press just resets the timer.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(System.currentTimeMillis() - exitTime > 2000){
                exitTime = System.currentTimeMillis();
                return false;
            }else {
                moveTaskToBack(false);
                onBackPressed();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The UI is cleared and the image cache emptied before the ui reference is dropped.
        ui.clear();
        ImageLoader.clearCache(getApplicationContext());
        ui = null;
    }

    /**
     * Fetches the index data on each resume and chooses between the popup and the search dialog.
     */
    class GetIndexTask extends BaseAsyncTask<IndexResponse>{

        @Override
        protected APIResponse<IndexResponse> doWorkBackground() throws Exception {
            return MainModel.getIndex();
        }

        @Override
        protected void onSuccess(APIResponse<IndexResponse> result) {
            IndexResponse indexResponse = result.data;

            // index_modal_open "0", or a reply without data, turns the popup off and opens the
            // search dialog; the stored url is left unchanged in that case.
            if(indexResponse == null || "0".equals(indexResponse.index_modal_open)){
                isOpenSearchDialog = true;
                doShowSearchDialog();
               return;
            }

            // Reached only with data and index_modal_open not "0". If url matches the stored one,
            // the popup was seen in an earlier reply and the search dialog opens directly; a new
            // url, or none stored yet, goes to showPop. For example, with "A" stored, a reply of
            // "A" opens the search dialog, while a reply of "B" shows the popup and stores "B".
            if(ValidateUtil.isNotEmpty(indexResponse) && ValidateUtil.isNotEmpty(indexResponse.index_modal_type)){
                if(ValidateUtil.isNotEmpty(url)){
                    if(url.equals(indexResponse.index_modal_url)){
                        isOpenSearchDialog = true;
                        doShowSearchDialog();
                        url = indexResponse.index_modal_url;
                        return;
                    }else {
                        showPop(indexResponse);
                        url = indexResponse.index_modal_url;
                        return;
                    }
                }else {
                    showPop(indexResponse);
                }
            }

            // Reached after showPop when no url was stored, or when the type check fails. In the
            // latter case neither the popup nor the search dialog opens, yet the url is still
            // stored.
            url = indexResponse.index_modal_url;
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            // A failed request falls back to the search dialog so the screen still offers it.
            isOpenSearchDialog = true;
            doShowSearchDialog();
        }
    }


    @Override
    public void onUserUpdate(Intent intent) {
        super.onUserUpdate(intent);
        // Expects an EventBean under Constants.EVENT with its type set. True marks an item unread
        // and false marks it read, and types other than these four are ignored.
        EventBean event = intent.getParcelableExtra(Constants.EVENT);

        String eventType = event.type;
        if(eventType.equals(Constants.NOTICE_MSG_READ)) {
            ui.setNoticeReadStatus(false);
        }else if(eventType.equals(Constants.NOTICE_MSG_UN_READ)){
            ui.setNoticeReadStatus(true);
        }else if(eventType.equals(Constants.ORDER_MSG_READ)){
            ui.setOrderReadStatus(false);
        }else if(eventType.equals(Constants.ORDER_MSG_UNREAD)){
            ui.setOrderReadStatus(true);
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores the animations passed in and always uses up_in and up_out.
        super.overridePendingTransition(R.anim.up_in, R.anim.up_out);
    }

    public void goLogin(){
        // Sends guests to WelcomeActivity when they open a login-only entry.
        startActivity(new Intent(this, WelcomeActivity.class));
    }

    @Override
    public void onPermissionsPass() {

    }

    @Override
    public void onPermissionsFail() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //再次登录
        if(HGUser.isLogin()){
            ui.setData();
            loginIm();
        }
    }

    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // The copy button reports no share_media, so a null value is matched by its keyword
            // and puts the same link that mWeb shares onto the clipboard.
            if (share_media == null) {
                if (snsPlatform.mKeyword.equals("aaaa")) {
                    StringUtil.putTextIntoClip(getApplicationContext(), "http://m.shopapp.example/appdownload.html", "已复制到系统剪贴板");
                }
            } else {
                // Each platform button starts its own share of mWeb; its callbacks are empty, so
                // results are not acted on.
                if(share_media == SHARE_MEDIA.WEIXIN){
                    new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(mWeb).setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    }).share();
                }else if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                    new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(mWeb).setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    }).share();
                }
            }
        }
    };
    class RefreshTask extends BaseAsyncTask<LoginResponse>{

        @Override
        protected APIResponse<LoginResponse> doWorkBackground() throws Exception {
            // Reads the refresh token from the current user, so a logged-in user is needed; the
            // reply replaces the locally saved user.
            return LoginModel.refresh(HGUser.getCurrentUser().refresh_token);
        }

        @Override
        protected void onSuccess(APIResponse<LoginResponse> result) {
            HGUser.saveCurrentUserForLocal(result.data);
        }
    }

    class MsgTask extends BaseAsyncTask{

        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return MainModel.msgTest2();
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
        }

        @Override
        protected void onSuccess(APIResponse result) {

        }
    }

    /**
     * 首页菜单数据
     */
    class  IndexMenuTask extends BaseAsyncTask{

        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return MainModel.getIndexMenu();
        }

        @Override
        protected void onSuccess(APIResponse result) {
            // data is cast to a raw List and handed to MainUi as the menu entries.
            ui.setMenuData((List) result.data);
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
        }
    }

    /**
     * 广告启动页
     */
    class AdOpenTask extends BaseAsyncTask<OpenAdResponse>{

        @Override
        protected APIResponse<OpenAdResponse> doWorkBackground() throws Exception {
            return MainModel.adOpen();
        }

        @Override
        protected void onSuccess(APIResponse<OpenAdResponse> result) {
            // The "ad" store keeps the last launch-ad url and image. AdService starts only when
            // open_url differs from the stored url or none is stored, and it receives the image
            // value under the "url" extra. For example, with "x" stored, a reply of "x" does
            // nothing, while a reply of "y" saves "y" with its images and starts the service.
            SPUtils spUtils = SPUtils.getInstance("ad");
            String url = spUtils.getString("url");
            if(ValidateUtil.isNotEmpty(url)){
                if(url.equals(result.data.open_url)){
                    return;
                }else {
                    spUtils.put("url",result.data.open_url);
                    spUtils.put("img",result.data.open_images);
                    Intent intent = new Intent(MainActivity.this, AdService.class);
                    intent.putExtra("url",result.data.open_images);
                    startService(intent);
                }
            }else {
                spUtils.put("url",result.data.open_url);
                spUtils.put("img",result.data.open_images);
                Intent intent = new Intent(MainActivity.this, AdService.class);
                intent.putExtra("url",result.data.open_images);
                startService(intent);
            }

        }
    }
}

/*
 * Shows one goods record passed in as a Parcelable extra, lets the user share a snapshot of its
 * card to WeChat, and lets the user copy a text message. `onCreate` fills the card from the
 * record, then starts `TpwdTask`. When that task succeeds it stores the returned `TbwdBean`, loads
 * its QR code into the card, and builds the styled message in `tv_title` through `setTopInfo`. The
 * copy button does nothing until `mTbwdBean` is set. `doShare` captures `cl_share` as a bitmap,
 * and `onDestroy` recycles that bitmap.
 */
package com.ex.huigou.module.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.search.model.GoodsModel;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.module.share.model.TbwdBean;
import com.ex.huigou.util.StringUtil;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.image.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 功能: 分享界面
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key shared by `start`, which writes the record, and `onCreate`, which reads it back.
     */
    public static final String KEY_BEAN = "KEY_BEAN";
    BaseUi ui;

    ImageView iv_img;
    TextView tv_title;
    TextView tv_share;
    ConstraintLayout cl_share;

    TextView tv_share_titile;
    TextView tv_share_price2;
    TextView tv_share_price;
    TextView tv_pound;
    ImageView iv_type;
    ImageView iv_qr_code;
    GoodsResponse.ListBean bean;

    private TbwdBean mTbwdBean;
    private UMImage mUmImage;
    private Bitmap bitmap;
    TextView tv_copy_tpwd;

    /**
     * The record travels through its Parcelable implementation. `initData` dereferences its fields
     * right away, so callers must pass a non-null bean.
     */
    public static void start(Context context, GoodsResponse.ListBean bean) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(KEY_BEAN, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ui = new BaseUi(this);
        ui.setBackAction(true);
        // The bean must be read before `initView` and `initData`, because `initData` and
        // `TpwdTask` read its fields.
        bean = getIntent().getParcelableExtra(KEY_BEAN);
        initView();
        initData();
        isOpenSearchDialog = true;
        // The token and QR code arrive in the background. Until `onSuccess` runs, `mTbwdBean`
        // stays null and `tv_title` keeps whatever the layout gave it.
        new TpwdTask().execute(this);
    }

    private void initView() {
        iv_img = findViewByIdAuto(R.id.iv_main);
        tv_title = findViewByIdAuto(R.id.tv_title2);
        tv_share = findViewByIdAuto(R.id.tv_share);
        tv_share.setOnClickListener(this);
        cl_share = findViewByIdAuto(R.id.cl_share);

        tv_share_titile = findViewByIdAuto(R.id.tv_share_titile);
        tv_share_price2 = findViewByIdAuto(R.id.tv_share_price2);
        tv_share_price = findViewByIdAuto(R.id.tv_share_price);
        tv_pound = findViewByIdAuto(R.id.tv_pound);
        iv_type = findViewByIdAuto(R.id.iv_type);
        iv_qr_code = findViewByIdAuto(R.id.iv_qr_code);
        tv_copy_tpwd = findViewByIdAuto(R.id.tv_copy_tpwd);
        tv_copy_tpwd.setOnClickListener(this);
    }

    private void initData() {
        ImageLoader.load(bean.goods_picture, iv_img);
        // Indents the title with two full-width (U+3000) spaces followed by two normal spaces.
        tv_share_titile.setText(String.format("\u3000\u3000  %s", bean.goods_title));
        // Shows the after-coupon price when one is present, otherwise falls back to the normal
        // price.
        tv_share_price2.setText(ValidateUtil.isEmpty(bean.coupon_final_price) ? bean.goods_price : bean.coupon_final_price);
        tv_share_price.setText(String.format(" ¥ %s", bean.goods_price));
        // The original price is drawn struck through next to the final price.
        tv_share_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Only shop_type "1" switches the badge to the Tmall icon; any other value keeps the
        // layout's image. `shop_type` must be non-null for this call.
        if (bean.shop_type.equals("1"))  //天猫
            iv_type.setImageResource(R.mipmap.ic_tianmao2);
        // The coupon badge appears only when `coupon_amount` is non-empty and not the exact text
        // "0"; for example "5" becomes "5元券", while "0" or empty hides the badge.
        if (!ValidateUtil.isEmpty(bean.coupon_amount) && !bean.coupon_amount.equals("0")) {
            tv_pound.setText(bean.coupon_amount + "元券");
            tv_pound.setVisibility(View.VISIBLE);
        } else
            tv_pound.setVisibility(View.GONE);
    }

    /**
     * 设置分享信息（顶部的字）
     */
    private void setTopInfo() {
        // Builds the copyable message: title, separator, list price, after-coupon price,
        // separator, then the token line. The trailing newline is counted in `topTitle.length()`,
        // which the spans below rely on.
        String topTitle = bean.goods_title + "\n";
        String topPrice = String.format("   [在售价] %s元\n", bean.goods_price);
        String topCoupon;
        String tail;

        // Without `commission_purchase` only the coupon line is added. Otherwise a second line
        // shows `commission_share` as extra saving, e.g. price "30", final "25", share "1.5" gives
        // "   [劵后价] 25元\n【下载惠狗】再省1.5元\n".
        if (ValidateUtil.isEmpty(bean.commission_purchase)) {
            topCoupon = String.format("   [劵后价] %s元\n", ValidateUtil.isEmpty(bean.coupon_final_price) ? bean.goods_price : bean.coupon_final_price);
        } else {
            topCoupon = String.format("   [劵后价] %s元\n【下载惠狗】再省%s元\n",
                    ValidateUtil.isEmpty(bean.coupon_final_price) ? bean.goods_price : bean.coupon_final_price, bean.commission_share);
        }
        // Reads `mTbwdBean`, so this method is only valid after `TpwdTask.onSuccess` has stored
        // it.
        tail = String.format("复制这条信息%s，\n打开【手机淘宝】即可查看\n", mTbwdBean.tbwd);
        String fullString = topTitle + "----------\n"
                + topPrice
                + topCoupon
                + "----------\n"
                + tail;
        SpannableStringBuilder builder = new SpannableStringBuilder(fullString);
        //设置字体大小 true表示前面的字体大小单位为dip
        AbsoluteSizeSpan bigSize = new AbsoluteSizeSpan(17, true);
        AbsoluteSizeSpan smallSize = new AbsoluteSizeSpan(14, true);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        // For a title "abc", `topTitle` is "abc\n" of length 4, so characters 0 to 4 get 17dip
        // bold and the rest of the text gets 14dip.
        builder.setSpan(bigSize, 0, topTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(bold, 0, topTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(smallSize, topTitle.length(), builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_title.setText(builder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                doShare();
                break;
            case R.id.tv_copy_tpwd:
                // Copies the whole composed message shown in `tv_title` as plain text, not just
                // the token, and only once the token has loaded.
                if (ValidateUtil.isNotEmpty(mTbwdBean)) {
                    StringUtil.putTextIntoClip(this.getApplicationContext(), tv_title.getText().toString(), "已复制淘口令到系统剪贴板");
                }
                break;
        }
    }

    public void doShare() {
        // Snapshots the card view and keeps the bitmap in a field so `onDestroy` can recycle it.
        bitmap = getBitmap(cl_share);
        mUmImage = new UMImage(this, bitmap);
        ShareBoardConfig config = new ShareBoardConfig();
        // Plain white share board with no item backgrounds, indicator or cancel button.
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE)
                .setIndicatorVisibility(false)
                .setCancelButtonVisibility(false)
                .setShareboardBackgroundColor(Color.WHITE);
        // Offers only WeChat and WeChat Moments; the choice is handled by `shareBoardlistener`
        // rather than by this action.
        new ShareAction(this)
                .withMedia(mUmImage)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(shareBoardlistener)
                .open(config);
    }

    /**
     * Maps the board choice to a platform-specific ShareAction that sends the same captured image.
     * The callbacks are empty, so share outcomes are ignored.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {

                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(mUmImage)
                        .setCallback(new UMShareListener() {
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
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(mUmImage)
                        .setCallback(new UMShareListener() {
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
    };


    @NonNull
    private Bitmap getBitmap(View v) {
        // Enabling and building the drawing cache makes `getDrawingCache` return a bitmap of the
        // view as currently rendered.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUmImage = null;
        bean = null;
        mTbwdBean = null;
        ui = null;
        // `bitmap` stays null if share was never tapped, and the check also avoids recycling it
        // twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Releases the share SDK resources held for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * Inner class, so it reads `bean` and writes `mTbwdBean` on the enclosing activity.
     */
    class TpwdTask extends BaseAsyncTask {

        @Override
        protected APIResponse doWorkBackground() throws Exception {
            // Requests the token using the record's title, Taobao link and picture.
            return GoodsModel.getTpwd(bean.goods_title, bean.taobao_url, bean.goods_picture);
        }

        @Override
        protected void onSuccess(APIResponse response) {
            // `mTbwdBean` must be assigned before `setTopInfo`, which reads `mTbwdBean.tbwd`; the
            // QR image goes into the captured card.
            mTbwdBean = (TbwdBean) response.data;
            ImageLoader.load(mTbwdBean.qrcode, iv_qr_code);
            setTopInfo();
        }
    }
}

package com.ex.huigou.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.main.WelcomeActivity;
import com.ex.huigou.module.search.model.GoodsModel;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.module.share.ShareActivity;
import com.ex.huigou.util.HGUser;

import java.util.List;

/**
 * 商品详情
 */
public class SearchDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_BEAN = "KEY_BEAN";
    SearchDetailUi ui;
    GoodsResponse.ListBean bean;

    public static void start(Context context, GoodsResponse.ListBean bean) {
        Intent intent = new Intent(context, SearchDetailActivity.class);
        intent.putExtra(KEY_BEAN, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        bean = getIntent().getParcelableExtra(KEY_BEAN);
        ui = new SearchDetailUi(this);
        ui.setData(bean);
        isOpenSearchDialog = true;
        new DetailImgsTask().execute(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_back:
                finish();
                break;
            case R.id.iv_top:
                ui.toTop();
                break;
            case R.id.cl_share://收藏
                if (!HGUser.isLogin()) {
                    WelcomeActivity.start(this);
                    return;
                }
                ui.setEnable(false);
                new FavoriteTask().execute(this);
                break;
            case R.id.cl_zimai:
            case R.id.cl_go:
            case R.id.cl_coupon://领券购买
                new GoodUrlTask().execute(this);
                break;
            case R.id.cl_fenxiang:
            case R.id.cl_share2://分享
                if (!HGUser.isLogin()) {
                    WelcomeActivity.start(this);
                    return;
                }
                ShareActivity.start(this, bean);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ui.clear();
    }

    class DetailImgsTask extends BaseAsyncTask<List<String>> {
        @Override
        protected APIResponse<List<String>> doWorkBackground() throws Exception {
            return GoodsModel.getGoodDetail(bean.goods_id);
        }

        @Override
        protected void onSuccess(APIResponse<List<String>> response) {
            if (response.data != null) {
                ui.setImgs(response.data);
            }
        }
    }

    class FavoriteTask extends BaseAsyncTask {
        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return GoodsModel.favorite(bean.goods_id);
        }

        @Override
        protected void onSuccess(APIResponse response) {
            ui.setEnable(true);
            ui.showMsg("收藏成功");
        }

        @Override
        protected void onAPIError(APIResponse response) {
            super.onAPIError(response);
            ui.setEnable(true);
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            ui.setEnable(true);
        }
    }

    class GoodUrlTask extends BaseAsyncTask<String> {
        @Override
        protected APIResponse<String> doWorkBackground() throws Exception {
            return GoodsModel.getGoodUrl(bean.goods_id, bean.value_type);
        }

        @Override
        protected void onSuccess(APIResponse<String> response) {
            HGUser.jumpToTaobao(response.data, SearchDetailActivity.this, false);
        }
    }
}

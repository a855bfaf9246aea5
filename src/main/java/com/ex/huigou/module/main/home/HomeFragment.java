/*
 * Drives the home screen: a banner carousel, a hot-ad section and a paged list of liked goods,
 * each filled by a background task. onViewCreated builds HomeUi, hooks up banner clicks and
 * refresh, then starts AdTask for banners and ads and GoodsCouponTask for the first page.
 * Pull-to-refresh resets the shared page field to 1 and reruns both tasks, while load-more raises
 * it and fetches the next page, so page decides whether a result replaces or extends the list.
 * Clicking a type "3" banner opens a goods detail, fetched by BannerGoodTask unless bannerCache
 * already holds it. The banner rolls only while the fragment is resumed.
 */
package com.ex.huigou.module.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.baseclass.BaseFragment;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.login.model.LoginModel;
import com.ex.huigou.module.main.home.ui.HomeUi;
import com.ex.huigou.module.main.model.MainModel;
import com.ex.huigou.module.main.model.entitiy.MainResponse;
import com.ex.huigou.module.search.SearchDetailActivity;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.ValidateUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    /**
     * Built in onViewCreated; onResume, onPause and onDestroyView all call it, so they rely on the
     * view having been created first.
     */
    HomeUi homeUi;
    /**
     * Goods already fetched for type "3" banners, each tagged with its banner_id, so a repeat
     * click opens the detail without a new request; created on the first such click.
     */
    List<GoodsResponse.ListBean> bannerCache;
    MainResponse.IndexScrollingAdBean curBean;
    /**
     * One-based page of the liked-goods list, read by GoodsCouponTask both when it fetches and
     * when it reports, so the value 1 means the result replaces the list.
     */
    int page = 1;
    BannerGoodTask bannerGoodTask;
    AdTask adTask;
    GoodsCouponTask goodsCouponTask;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        homeUi.startBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        homeUi.stopBanner();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        homeUi = new HomeUi(this, this);
        homeUi.setOnBannerClickListener(new HomeUi.OnBannerClickListener() {
            @Override
            public void onBannerClick(MainResponse.IndexScrollingAdBean bean) {
                // A banner fetch still running is cancelled and dropped, so only the latest click
                // opens a detail.
                if (bannerGoodTask != null) {
                    if (bannerGoodTask.isCancelled()) {
                        bannerGoodTask = null;
                    } else {
                        bannerGoodTask.cancel(true);
                        bannerGoodTask = null;
                    }
                }
                // Must be set before BannerGoodTask is created: its id field copies curBean's
                // index_scrolling_id at construction, and its background work reads curBean's url.
                curBean = bean;
                // Type "3" banners lead to goods inside the app; every other type opens
                // index_scrolling_url through HGUser.jumpToTaobao, with the flag true only for
                // type "1".
                if (bean.index_scrolling_type.equals("3")) {
                    // 轮播上的商品
                    if (bannerCache == null) {
                        bannerCache = new ArrayList<>();
                    }
                    // Example: the first click on a banner finds no match, so BannerGoodTask
                    // fetches the goods and stores them with that banner's id; a second click
                    // finds the entry here and returns before any request.
                    if (bannerCache.size() != 0) {
                        for (GoodsResponse.ListBean dataBean : bannerCache) {
                            if (dataBean.banner_id.equals(bean.index_scrolling_id)) {
                                SearchDetailActivity.start(getContext(), dataBean);
                                return;
                            }
                        }
                    }
                    bannerGoodTask = new BannerGoodTask();
                    bannerGoodTask.execute(getContext());
                } else {
                    HGUser.jumpToTaobao(bean.index_scrolling_url, getContext(), bean.index_scrolling_type.equals("1"));
                }
            }
        });
        homeUi.setRefreshListener(this);
        // 获取广告内容
        homeUi.refesh(true);
        adTask = new AdTask();
        adTask.execute(getContext());
        goodsCouponTask = new GoodsCouponTask();
        goodsCouponTask.execute(getContext());
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        page = 1;
        // A refresh reloads the banners and hot ads as well as the goods list.
        adTask = new AdTask();
        adTask.execute(getContext());
        // A load-more still running is cancelled and ended, so its page does not land in the new
        // list and the list may load more again.
        if (goodsCouponTask != null) {
            goodsCouponTask.cancel(true);
            homeUi.setRefreshComplete();
        }
        goodsCouponTask = new GoodsCouponTask();
        goodsCouponTask.execute(getContext());
    }

    @Override
    public void onLoadMore() {
        // 上拉加载更多
        page++;
        goodsCouponTask = new GoodsCouponTask();
        goodsCouponTask.execute(getContext());
    }

    @Override
    public void onClick(View v) {
        // 置顶
        homeUi.moveTop();
    }

    /**
     * Loads banner and hot-ad content; data is cast to MainResponse, its scrolling ads go to the
     * carousel and index_ad to the hot section.
     */
    class AdTask extends BaseAsyncTask {
        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return LoginModel.ad();
        }

        @Override
        protected void onSuccess(APIResponse response) {
            MainResponse data = (MainResponse) response.data;
            List<MainResponse.IndexScrollingAdBean> index_scrolling_ad = data.index_scrolling_ad;
            homeUi.setBannerInfo(index_scrolling_ad);
            homeUi.sethotData(data.index_ad);
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
        }
    }

    /**
     * Fetches the liked-goods page held in page when it runs.
     */
    class GoodsCouponTask extends BaseAsyncTask {
        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return MainModel.goodsMyLike(page);
        }

        @Override
        protected void onSuccess(APIResponse response) {
            // A response with no goods marks the list as having no more, which stops further
            // load-more.
            if (ValidateUtil.isNotEmpty(response.data)) {
                // Page 1 clears the list before setting the goods; later pages append them and end
                // the load-more footer through setRefreshComplete.
                if (page == 1) {
                    homeUi.clearData();
                    homeUi.setLikeData((List<GoodsResponse.ListBean>) response.data);
                    homeUi.refesh(false);
                } else {
                    homeUi.refesh(false);
                    homeUi.setLikeData((List<GoodsResponse.ListBean>) response.data);
                    homeUi.setRefreshComplete();

                }
            } else {
                homeUi.setNoMore();
                homeUi.refesh(false);
            }
            homeUi.refesh(false);

        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            // A failed later page is asked for again by the next load-more.
            if (page > 1) {
                page--;
            }
            // Both indicators are ended on failure so the user can pull or load again.
            homeUi.refesh(false);
            homeUi.setRefreshComplete();
        }
    }

    class BannerGoodTask extends BaseAsyncTask {
        /**
         * Captured when the task is constructed, so it names the banner clicked at that moment.
         */
        String id = curBean.index_scrolling_id;

        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return MainModel.bannerGood(curBean.index_scrolling_url);
        }

        @Override
        protected void onSuccess(APIResponse response) {
            GoodsResponse.ListBean dataBean = (GoodsResponse.ListBean) response.data;
            // Tagging the goods with the banner id lets the cache lookup in the click handler
            // match it next time.
            dataBean.banner_id = id;
            bannerCache.add(dataBean);
            SearchDetailActivity.start(getContext(), dataBean);
            // Cleared so the next banner click finds no running task to cancel.
            bannerGoodTask = null;
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            bannerGoodTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still running are cancelled, so no result reaches the cleared ui.
        if (adTask != null) {
            adTask.cancel(true);
        }
        if (goodsCouponTask != null) {
            goodsCouponTask.cancel(true);
        }
        homeUi.clear();
    }
}

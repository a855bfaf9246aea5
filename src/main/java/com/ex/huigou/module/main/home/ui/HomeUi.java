/*
 * Builds and drives the home screen: a pull-to-refresh list of liked goods whose header view holds
 * an auto-turning banner and a two-column grid of hot ads. The constructor inflates the header
 * first and fills the banner and grid inside it. It then adds the header to the list, so all three
 * scroll as one list. Callers push data in through setBannerInfo, sethotData and setLikeData,
 * drive paging through setNoMore and setRefreshComplete, and start or stop the banner turning. A
 * top button appears when the list reports scrolling up and hides on scrolling down; moveTop
 * scrolls back to the first row.
 */
package com.ex.huigou.module.main.home.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseFragment;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.main.home.GoodLibActivity;
import com.ex.huigou.module.main.model.entitiy.MainResponse;
import com.ex.huigou.module.search.SearchResultActivity;
import com.ex.huigou.module.search.model.MainLikeListAdapter;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.image.ImageLoader;
import com.ex.huigou.util.view.ViewUtil;
import com.ex.huigou.widget.CommonAdapter;
import com.ex.huigou.widget.GridDividerItemDecoration;
import com.ex.huigou.widget.MyItemDecoration;
import com.ex.huigou.widget.ViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeUi extends BaseUi {
    RecyclerView rv;
    List<GoodsResponse.ListBean> mListBeans = new ArrayList<>();
    List<MainResponse.IndexAdBean> indexAdBeans = new ArrayList<>();
    /**
     * Banner of scrolling ads whose pages come from bannerInfos; clear sets it to null.
     */
    private ConvenientBanner<MainResponse.IndexScrollingAdBean> cb;
    private CommonAdapter<MainResponse.IndexAdBean> hotAdapter;
    private CBViewHolderCreator mCbViewHolderCreator;
    private MainLikeListAdapter mMainLikeListAdapter;
    /**
     * List handed to the banner as its pages; the click listener reads from it at click time, so
     * clicks follow the pages last set by setBannerInfo.
     */
    private List<MainResponse.IndexScrollingAdBean> bannerInfos = new ArrayList<>();
    private OnBannerClickListener onBannerClickListener;
    private OnItemClickListener itemClickListener;
    /**
     * Field initializers run after super(fragment) returns and before the constructor body, so
     * this lookup is done by the time the constructor adds the click listener.
     */
    private ImageView iv_top = findViewById(R.id.iv_top);
    SwipeRefreshLayout srf;
    LuRecyclerView rv_like;
    private final LayoutInflater inflater;
    /**
     * Header holding the banner and hot grid; it is inflated against srf only for layout params
     * and not attached, because the like list adds it as its header row.
     */
    private View head;

    public interface OnBannerClickListener {
        void onBannerClick(MainResponse.IndexScrollingAdBean indexScrollingAdBean);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        srf.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Order matters: head must be inflated before initBanner and initHot look up views inside it,
     * and initLike then adds the filled header to the list adapter. The load-more listener goes
     * straight to the like list.
     */
    public HomeUi(BaseFragment fragment, OnLoadMoreListener onLoadMoreListener) {
        super(fragment);
        iv_top.setOnClickListener(getBaseOnclick());
        srf = findViewById(R.id.srf);
        rv_like = findViewById(R.id.rv_like);
        inflater = LayoutInflater.from(getBaseFragment().getContext());
        head = inflater.inflate(R.layout.home_head, srf, false);
        ViewUtil.initSwipeRefreshLayoutColor(srf);
        initBanner();
        initHot();
        initLike(onLoadMoreListener);
    }

    /**
     * Turns the swipe spinner on or off from code, apart from any user pull.
     */
    public void refesh(boolean showRef) {
        srf.setRefreshing(showRef);
    }

    private void initLike(OnLoadMoreListener onLoadMoreListener) {
        mMainLikeListAdapter = new MainLikeListAdapter();
        // The adapter starts from the empty mListBeans list; setLikeData later hands it real data.
        mMainLikeListAdapter.setData(mListBeans);
        // LuRecyclerView takes this wrapper adapter, which puts head above the liked goods as the
        // first row.
        LuRecyclerViewAdapter adapter = new LuRecyclerViewAdapter(mMainLikeListAdapter);
        adapter.addHeaderView(head);
        rv_like.setAdapter(adapter);
        rv_like.setLayoutManager(new LinearLayoutManager(getBaseFragment().getContext()));
        rv_like.setOnLoadMoreListener(onLoadMoreListener);
        rv_like.addItemDecoration(new MyItemDecoration(getBaseFragment().getContext(), LinearLayoutManager.VERTICAL,
                R.drawable.divider_bg));
        // The top button tracks scroll direction: it is shown when the list reports scrolling up
        // and hidden on scrolling down. The other two callbacks do nothing.
        rv_like.setLScrollListener(new LuRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
                iv_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollDown() {
                iv_top.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScrolled(int i, int i1) {

            }

            @Override
            public void onScrollStateChanged(int i) {

            }
        });
    }

    private void initHot() {
        rv = head.findViewById(R.id.rv_hot);
        // The grid sits inside the outer list's header, so its own nested scrolling is turned off
        // and the outer list takes the scroll.
        rv.setNestedScrollingEnabled(false);
        // Each cell shows the ad image, and shows title and description only when the title is
        // non-empty.
        hotAdapter = new CommonAdapter<MainResponse.IndexAdBean>(getBaseFragment().getContext(),
                R.layout.item_hot,
                indexAdBeans) {
            @Override
            public void setData(ViewHolder holder, MainResponse.IndexAdBean indexAdBean) {
                holder.setImageWithUrl(R.id.iv_root, indexAdBean.index_ad_images);
                // Description visibility follows the title, so an ad with an empty title but a
                // description shows neither.
                if (ValidateUtil.isNotEmpty(indexAdBean.index_ad_title)) {
                    holder.setText(R.id.tv_title, indexAdBean.index_ad_title);
                    holder.setText(R.id.tv_desc, indexAdBean.index_ad_desc);
                    holder.setVisible(R.id.tv_title, true);
                    holder.setVisible(R.id.tv_desc, true);
                } else {
                    holder.setVisible(R.id.tv_title, false);
                    holder.setVisible(R.id.tv_desc, false);
                }
                holder.setOnClickListener(R.id.iv_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Routing by index_ad_type: "3" opens the goods library with the ad URL
                        // and title, and "0" opens search results for the title. Any other type
                        // goes to jumpToTaobao with the URL, passing true only for "1"; for
                        // example, type "2" jumps with false.
                        if (indexAdBean.index_ad_type.equals("3")) {
                            GoodLibActivity.start(getBaseFragment().getContext(), indexAdBean
                                            .index_ad_url,
                                    indexAdBean.index_ad_title);
                        } else if (indexAdBean.index_ad_type.equals("0")) {
                            SearchResultActivity.start(getBaseFragment().getContext(),
                                    indexAdBean.index_ad_title);
                        } else
                            HGUser.jumpToTaobao(indexAdBean.index_ad_url,
                                    getBaseFragment().getContext(),
                                    indexAdBean.index_ad_type.equals("1"));
                    }
                });
            }
        };
        rv.setAdapter(hotAdapter);
        // Two columns, with a 4 dp gap converted to pixels for the divider.
        rv.setLayoutManager(new GridLayoutManager(getBaseFragment().getContext(), 2));
        rv.addItemDecoration(new GridDividerItemDecoration(ViewUtil.dpToPx(4, getBaseFragment()
                .getContext()), 0));
    }

    /**
     * Replaces rather than appends: the old cells are cleared before the new list is added, so
     * calling this twice with the same list shows it once.
     */
    public void sethotData(List<MainResponse.IndexAdBean> list) {
        hotAdapter.clearData();
        hotAdapter.addItems(list);
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    /**
     * Looks up the banner inside head, so it must run after head is inflated. Pages are not set
     * here, only the holder factory and the two indicator drawables; the indicator stays hidden
     * until setBannerInfo gets more than one page.
     */
    public void initBanner() {
        cb = head.findViewById(R.id.cb);
        // Factory the banner uses to build each page from item_banner_holder as a
        // NetworkImageHolderView.
        mCbViewHolderCreator = new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetworkImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner_holder;
            }
        };
        cb.setPageIndicator(new int[]{R.mipmap.ic_banner_nor, R.mipmap.ic_banner_sel});
        cb.setPointViewVisible(false);
    }

    /**
     * cb is null after clear, so neither startBanner nor stopBanner may be called then.
     */
    public void startBanner() {
        cb.startTurning();
    }

    public void stopBanner() {
        cb.stopTurning();
    }

    public void setLikeData(List<GoodsResponse.ListBean> list) {
        mMainLikeListAdapter.setData(list);
    }

    /**
     * Copies the caller's items into bannerInfos before setPages, so clearing the caller's list
     * afterwards does not empty the banner.
     */
    public void setBannerInfo(List<MainResponse.IndexScrollingAdBean> banner) {
        bannerInfos.clear();
        bannerInfos.addAll(banner);
        cb.setPages(mCbViewHolderCreator, bannerInfos);
        // With two or more pages, the indicator shows and pages turn every 5000 ms. With one or
        // zero pages, for example a single ad, the indicator hides and turning stops, since there
        // is no other page to turn to.
        if (banner.size() > 1) {
            cb.setPointViewVisible(true);
            cb.startTurning(5000);
        } else {
            cb.setPointViewVisible(false);
            cb.stopTurning();
        }
        // The click listener is built once and reused on later calls. It looks up bannerInfos at
        // click time and forwards the item only when a banner listener has been set.
        if (itemClickListener == null)
            itemClickListener = new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (onBannerClickListener != null)
                        onBannerClickListener.onBannerClick(bannerInfos.get(position));
                }
            };
        cb.setOnItemClickListener(itemClickListener);
    }

    /**
     * Scrolls to row 0, the header, and hides the top button right away instead of waiting for a
     * scroll-down callback.
     */
    public void moveTop() {
        rv_like.smoothScrollToPosition(0);
        setTopHiden();
    }

    /**
     * Banner page view: initView finds the ivPost image, and updateUI loads each ad's scrolling
     * image into it with a rounded-corner value of 2.
     */
    public class NetworkImageHolderView extends Holder<MainResponse.IndexScrollingAdBean> {
        private ImageView imageView;

        public NetworkImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.ivPost);
        }

        @Override
        public void updateUI(MainResponse.IndexScrollingAdBean data) {
            ImageLoader.loadImageRoundedCorners(data.index_scrolling_images, imageView, 2);
        }
    }

    /**
     * Empties the data and then drops the adapter and banner references. After this, sethotData,
     * setLikeData, setBannerInfo, startBanner, stopBanner, clearData and clear itself would all
     * hit null.
     */
    public void clear() {
        hotAdapter.clearData();
        mMainLikeListAdapter.clear();
        bannerInfos.clear();
        mCbViewHolderCreator = null;
        cb = null;
        itemClickListener = null;
        hotAdapter = null;
        mMainLikeListAdapter = null;
    }

    /**
     * Empties only the liked goods; the banner and hot grid keep their content.
     */
    public void clearData() {
        mMainLikeListAdapter.clear();
    }

    /**
     * Marks the list as having no further pages, so load-more stops being offered.
     */
    public void setNoMore() {
        rv_like.setNoMore(true);
    }

    public void setRefreshComplete() {
        rv_like.refreshComplete(20);
    }

    public void setTopHiden() {
        iv_top.setVisibility(View.INVISIBLE);
    }
}

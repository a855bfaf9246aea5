/*
 * Holds the search result screen's views: the search box with its clear button, the sort bar for
 * comprehensive, price and sales order, the coupon toggle, a back-to-top button, the two-column
 * goods list and a suggestion overlay. Views found with findViewByIdAndSetClick carry the ids that
 * the activity's onClick switches on, and Enter-key searches go out through onSearchListener. Text
 * changes reach the activity through a cast to SearchResultActivity, which schedules or stops
 * suggestion requests, so this class only works with that activity. initAdapter must run before
 * any data method, because it creates mVisitables and both adapters.
 */
package com.ex.huigou.module.search;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.search.model.Category;
import com.ex.huigou.module.search.model.GoodsList;
import com.ex.huigou.module.search.model.ListTypeFactory;
import com.ex.huigou.module.search.model.SearchResultAdapter;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.module.search.model.entity.Visitable;
import com.ex.huigou.util.KeyboardUtils;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.view.ColorUtil;
import com.ex.huigou.widget.CommonAdapter;
import com.ex.huigou.widget.ViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索结果
 */

public class SearchResultUi extends BaseUi {
    //列表
    private LRecyclerView rv = null;
    /**
     * Adapter over mVisitables; the grid's span lookup reads the same list.
     */
    private SearchResultAdapter mMainAdapter = null;
    /**
     * Sections of the goods list, each a GoodsList holding one page of goods or a Category header;
     * setData appends to it and clearData empties it.
     */
    List<Visitable> mVisitables;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    LRecyclerView rv_search;
    ConstraintLayout cl_search_bg;
    View foot_view;
    private CommonAdapter<String> stringCommonAdapter;
    /**
     * Recommended goods from the last response, shown only when the search itself found nothing.
     */
    private List<GoodsResponse.ListBean> recommended;
    RelativeLayout rl_left;
    EditText et_search;

    TextView tv_search;
    ConstraintLayout cl_price;
    ImageView iv_price_up;
    ImageView iv_price_down;
    TextView tv_comprehensive;
    ConstraintLayout cl_sales;
    ImageView iv_sales_up;
    ImageView iv_sales_down;
    ImageView iv_conpous;
    ImageView iv_top;
    ImageView iv_remove;

    public SearchResultUi(BaseActivity activity) {
        super(activity);
        rv_search = findViewById(R.id.rv_search);
        cl_search_bg = findViewByIdAndSetClick(R.id.cl_search_bg);
        foot_view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.food_good_list, rv, false);
        rv = findViewById(R.id.rv);
        rl_left = findViewByIdAndSetClick(R.id.rl_left);
        et_search = findViewById(R.id.et_search);
        // Fires only for the keyboard's search action; returning false leaves the editor's own
        // handling in place, and the keyboard is hidden only when a listener is set.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (onSearchListener != null) {
                        onSearchListener.onSearch(et_search.getText().toString().trim());
                        hideKeyBord();
                    }
                }
                return false;
            }
        });
        tv_search = findViewByIdAndSetClick(R.id.tv_search);
        cl_price = findViewByIdAndSetClick(R.id.cl_price);
        iv_price_up = findViewById(R.id.iv_price_up);
        iv_price_down = findViewById(R.id.iv_price_down);
        tv_comprehensive = findViewByIdAndSetClick(R.id.tv_comprehensive);
        cl_sales = findViewByIdAndSetClick(R.id.cl_sales);
        iv_sales_up = findViewById(R.id.iv_sales_up);
        iv_sales_down = findViewById(R.id.iv_sales_down);
        iv_conpous = findViewByIdAndSetClick(R.id.iv_conpous);
        iv_top = findViewByIdAndSetClick(R.id.iv_top);
        iv_remove = findViewByIdAndSetClick(R.id.iv_remove);
        // This replaces the click listener registered one line up, so a tap only empties the box;
        // the text watcher then hides this button and the tips.
        iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });

        // The back-to-top button appears on any upward scroll and is hidden again only by toTop.
        rv.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
                iv_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });
    }

    SearchUi.OnSearchListener onSearchListener;

    public void setOnSearchListener(SearchUi.OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * The clear button follows the raw length while tips follow the trimmed text, e.g. "  " shows
     * the button but stops the tip task.
     */
    public void setTextChanged() {

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    iv_remove.setVisibility(View.VISIBLE);
                } else {
                    iv_remove.setVisibility(View.GONE);
                    setTipShow(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().isEmpty()) {
                    ((SearchResultActivity) getBaseActivity()).stopTipTask();
                    setTipShow(false);
                } else {
                    ((SearchResultActivity) getBaseActivity()).sendGetTipMsg();
                }
            }
        });


    }


    /**
     * Turning on a price sort resets the sales arrows and greys the comprehensive label; ascending
     * swaps the two arrow images of the descending state.
     */
    public void setPriceSort(boolean desc) {
        resetSalesSort();
        tv_comprehensive.setTextColor(ColorUtil.getColorFromRes(R.color.color_666666));
        if (desc) {
            //倒序
            iv_price_up.setImageResource(R.mipmap.ic_price_up);
            iv_price_down.setImageResource(R.mipmap.ic_price_down);
        } else {
            //顺序
            iv_price_up.setImageResource(R.mipmap.ic_price_down);
            iv_price_down.setImageResource(R.mipmap.ic_price_up);
        }
    }


    /**
     * Mirror of setPriceSort for the sales arrows, using the same pair of arrow images.
     */
    public void setSalesSort(boolean desc) {
        resetPriceSort();
        tv_comprehensive.setTextColor(ColorUtil.getColorFromRes(R.color.color_666666));
        if (desc) {
            //倒序
            iv_sales_up.setImageResource(R.mipmap.ic_price_up);
            iv_sales_down.setImageResource(R.mipmap.ic_price_down);
        } else {
            //顺序
            iv_sales_up.setImageResource(R.mipmap.ic_price_down);
            iv_sales_down.setImageResource(R.mipmap.ic_price_up);
        }
    }

    public void setCouponsBg(boolean isCouponsShow) {
        if (isCouponsShow) {
            iv_conpous.setImageResource(R.drawable.ic_show_conpous_selected);
        } else {
            iv_conpous.setImageResource(R.drawable.ic_show_conpous_nor);
        }
    }

    /**
     * Returns the trimmed text, or shows a prompt and returns null when it is blank, so callers
     * must check for null.
     */
    public String getSearchContent() {
        String key = et_search.getText().toString().trim();
        if (ValidateUtil.isEmpty(key)) {
            showMsg("请输入搜索内容");
        } else {
            return key;
        }
        return null;
    }

    /**
     * Both arrows get the same image, the unselected look used for a sort that is not active.
     */
    public void resetPriceSort() {
        iv_price_up.setImageResource(R.mipmap.ic_price_down);
        iv_price_down.setImageResource(R.mipmap.ic_price_down);
    }

    public void resetSalesSort() {
        iv_sales_up.setImageResource(R.mipmap.ic_price_down);
        iv_sales_down.setImageResource(R.mipmap.ic_price_down);
    }

    /**
     * Back to the comprehensive state: both sort arrow pairs unselected and the comprehensive
     * label highlighted.
     */
    public void resetAll() {
        resetPriceSort();
        resetSalesSort();
        tv_comprehensive.setTextColor(ColorUtil.getColorFromRes(R.color.color_ff2c68));
    }

    /**
     * Links the goods list to the activity's refresh and load-more callbacks and builds both
     * lists; the footer stays hidden until setNoMore(true).
     */
    public void initAdapter(OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener){
        //列表
        rv.setOnRefreshListener(onRefreshListener);
        rv.setOnLoadMoreListener(onLoadMoreListener);
        mVisitables = new ArrayList<>();
        mMainAdapter = new SearchResultAdapter(new ListTypeFactory(), mVisitables);
        rv.setLayoutManager(new GridLayoutManager(getBaseActivity(), 2));
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mMainAdapter);
        foot_view.setVisibility(View.GONE);
        lRecyclerViewAdapter.addFooterView(foot_view);
        rv.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setSpanSizeLookup(new LRecyclerViewAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                //这是关键，count则为你需要了调整的占位个数
                Visitable item = mVisitables.get(position);
                if (item instanceof Category || item instanceof GoodsList) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });

        //搜索词汇
        List<String> list = new ArrayList<>();
        stringCommonAdapter = new CommonAdapter<String>(getBaseActivity(), R.layout.item_search_word, list) {
            @Override
            public void setData(ViewHolder holder, String entity) {
                holder.setText(R.id.tv_word, entity);
                // tv_word is the id the activity's onClick handles for a tapped suggestion.
                holder.setOnClickListener(R.id.tv_word, getBaseOnclick());
            }
        };
        View head = LayoutInflater.from(getBaseActivity()).inflate(R.layout.head_search_word, rv, false);
        LRecyclerViewAdapter wordAdapter = new LRecyclerViewAdapter(stringCommonAdapter);
        wordAdapter.addHeaderView(head);
        rv_search.setAdapter(wordAdapter);
        rv_search.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        rv_search.setLoadMoreEnabled(false);
        rv_search.setPullRefreshEnabled(false);
    }

    /**
     * Appends rather than replaces, so page 1 must be cleared first; e.g. two pages of 20 goods
     * give two GoodsList sections. list must not be null, and a page with no goods but some
     * recommendations adds a Category("") header plus a GoodsList of those recommendations.
     */
    public void setData(GoodsResponse data) {
        List<GoodsResponse.ListBean> list = data.list;
        if (list.size() != 0) {
            mVisitables.add(new GoodsList(list));
        }
        recommended = data.recommended;
        if (ValidateUtil.isEmpty(list)) {
            recommended = new ArrayList<>();
            recommended = data.recommended;
            if (recommended != null && recommended.size() > 0) {
                mVisitables.add(new Category(""));
                mVisitables.add(new GoodsList(recommended));
            }
        }
        mMainAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the sections before a new first page; notifying the adapter is left to the following
     * setData.
     */
    public void clearData() {
        mVisitables.clear();
        if (recommended != null) {
            recommended.clear();
        }
        recommended = null;
    }

    /**
     * true ends the current refresh or load-more; false starts a pull-to-refresh on the list.
     */
    public void setRefreshComplete(boolean isShowNoMore) {
        if (isShowNoMore) {
            rv.refreshComplete(20);
        } else {
            rv.refresh();
        }
    }

    /**
     * The footer view is shown only while the list is in its no-more state.
     */
    public void setNoMore(boolean noMore) {
        if (noMore) {
            rv.setNoMore(noMore);
            foot_view.setVisibility(View.VISIBLE);
        } else {
            foot_view.setVisibility(View.GONE);
            rv.setNoMore(noMore);
        }
    }

    /**
     * Puts the caret after the text; data must not be null, since its length is read.
     */
    public void setSearchContent(String data) {
        et_search.setText(data);
        et_search.setSelection(data.length());
    }

    public void toTop() {
        rv.scrollToPosition(0);
        iv_top.setVisibility(View.GONE);
    }

    View empty_view;

    /**
     * Looked up and attached once; the list then shows it when it has no rows.
     */
    public void setEmptyView() {
        if (empty_view == null) {
            empty_view = findViewById(R.id.empty_view);
            rv.setEmptyView(empty_view);
        }
    }

    /**
     * Called from the activity's onDestroy; the lists and adapters are nulled, so no data method
     * may be called afterwards.
     */
    public void removeData(){
        mVisitables.clear();
        if (recommended != null) {
            recommended.clear();
            recommended = null;
        }
        mMainAdapter = null;
        if (onSearchListener != null) {
            onSearchListener = null;
        }
        stringCommonAdapter.clearData();
        stringCommonAdapter = null;
        rv_search = null;
        rv = null;
        mVisitables = null;
    }

    /**
     * Replaces the old suggestions rather than adding to them.
     */
    public void addTips(List<String> data) {
        stringCommonAdapter.clearData();
        stringCommonAdapter.addItems(data);
        stringCommonAdapter.notifyDataSetChanged();
    }

    /**
     * Shows or hides the whole suggestion overlay, cl_search_bg.
     */
    public void setTipShow(boolean isShow){
        if(isShow){
            cl_search_bg.setVisibility(View.VISIBLE);
        }else {
            cl_search_bg.setVisibility(View.GONE);
        }
    }

    public void hideKeyBord() {
        KeyboardUtils.hideKeyboard(et_search);
    }
}

/*
 * Tests searching: hot keywords, history and debounced input tips on SearchActivity; sorting, the
 * coupon filter, paging and the footer on SearchResultActivity; recommendations when nothing
 * matches; and the keyword SmartSearchDialogFragment takes from clipboard text. The helpers launch
 * results for a keyword, flatten the goods out of the result rows, and fetch the tips adapter. The
 * tests read fields of the activities and their ui objects directly, such as ui.mVisitables,
 * curSortType and has_coupon.
 */
package com.ex.huigou.module.search;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ex.huigou.AppTestBase;
import com.ex.huigou.R;
import com.ex.huigou.module.main.model.entitiy.MainResponse;
import com.ex.huigou.module.search.model.Category;
import com.ex.huigou.module.search.model.GoodsList;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.module.search.model.entity.Visitable;
import com.ex.huigou.util.SearchHisUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestBase {

    /**
     * The keyword travels as the KEY_SEARCH_CONTENT extra, as when a search is submitted.
     */
    private static SearchResultActivity results(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.KEY_SEARCH_CONTENT, key);
        return launch(SearchResultActivity.class, intent);
    }

    /**
     * Result rows mix Category headers and GoodsList blocks; only the goods inside GoodsList rows
     * are collected, in row order.
     */
    private static List<GoodsResponse.ListBean> goods(SearchResultActivity activity) {
        List<GoodsResponse.ListBean> all = new ArrayList<>();
        for (Visitable row : activity.ui.mVisitables) {
            if (row instanceof GoodsList) {
                all.addAll(((GoodsList) row).products);
            }
        }
        return all;
    }

    private static RecyclerView.Adapter tips(View root) {
        return ((RecyclerView) root.findViewById(R.id.rv_search)).getAdapter();
    }

    @Test
    public void searchShowsHotKeywordsKeepsHistoryAndDebouncesTips() throws Exception {
        SearchActivity search = launch(SearchActivity.class);
        ViewGroup hot = search.findViewById(R.id.fl_hot_search);
        ViewGroup history = search.findViewById(R.id.fl_history_search);
        // The hot keywords load asynchronously; six tags means all have been added.
        waitFor(() -> hot.getChildCount() == 6);
        assertEquals("连衣裙", ((TextView) hot.getChildAt(0)).getText().toString());

        hot.getChildAt(0).performClick();
        assertEquals("连衣裙", started(SearchResultActivity.class).getStringExtra(SearchResultActivity.KEY_SEARCH_CONTENT));
        // a keyword of an unknown type gets no tag, and the tags keep their own keywords
        MainResponse.IndexKeywordsBean unknown = new MainResponse.IndexKeywordsBean();
        unknown.index_keywords_type = "9";
        unknown.index_keywords_content = "未知";
        MainResponse.IndexKeywordsBean dress = new MainResponse.IndexKeywordsBean();
        dress.index_keywords_type = "0";
        dress.index_keywords_content = "连衣裙";
        search.searchUi.setKeyWord(java.util.Arrays.asList(unknown, dress));
        // Only the type 0 keyword gets a tag; type 9 is dropped, and the remaining tag searches
        // its own content.
        assertEquals(1, hot.getChildCount());
        hot.getChildAt(0).performClick();
        assertEquals("连衣裙", started(SearchResultActivity.class).getStringExtra(SearchResultActivity.KEY_SEARCH_CONTENT));
        EditText box = search.findViewById(R.id.et_search);
        // A text of one space counts as empty: the submit shows a toast and starts nothing.
        box.setText(" ");
        click(search, R.id.tv_cancel);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(peekStarted(SearchResultActivity.class));
        int tipsBefore = backendRequests("/api/v3/goods/key-autotip");
        // Two edits in quick succession lead to a single tips request, for the last text.
        box.setText("蓝");
        box.setText("蓝牙");
        waitFor(() -> search.findViewById(R.id.cl_search_bg).getVisibility() == View.VISIBLE);
        assertEquals(tipsBefore + 1, backendRequests("/api/v3/goods/key-autotip"));
        // More than one item shows the tips were filled from the answer.
        assertTrue(tips(search.getWindow().getDecorView()).getItemCount() > 1);
        click(search, R.id.tv_cancel);
        assertEquals("蓝牙", started(SearchResultActivity.class).getStringExtra(SearchResultActivity.KEY_SEARCH_CONTENT));

        // history is newest first, clickable and clearable
        search.onResume();
        assertEquals(2, history.getChildCount());
        assertEquals("蓝牙", ((TextView) history.getChildAt(0)).getText().toString());
        history.getChildAt(1).performClick();
        assertEquals("连衣裙", started(SearchResultActivity.class).getStringExtra(SearchResultActivity.KEY_SEARCH_CONTENT));
        click(search, R.id.tv_clear);
        assertEquals(0, history.getChildCount());
        assertTrue(SearchHisUtil.getHis().isEmpty());
    }

    @Test
    public void resultsSortFilterAndPage() throws Exception {
        SearchResultActivity activity = results("女");
        // The clear button shows because the box starts with the submitted keyword.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_remove).getVisibility());
        // a failed second page is asked for again
        waitFor(() -> goods(activity).size() == 10);
        // The queued 500 makes the second page fail with a network toast; scrolling back up and
        // down again asks for it anew.
        answerNext("v3/goods/goods-list", 500, "error");
        RecyclerView list = activity.findViewById(R.id.rv);
        list.scrollBy(0, 5000);
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        list.scrollBy(0, -100);
        // the end of the second page shows the footer and asks for no more
        scrollToTheEnd(activity);
        // After both pages the result holds two rows, and a further scroll to the end sends no
        // request.
        assertEquals(2, activity.ui.mVisitables.size());
        int asked = backendRequests("/api/v3/goods/goods-list");
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        settle();
        assertEquals(asked, backendRequests("/api/v3/goods/goods-list"));

        // Each new sort starts from a fresh first page: price toggles between 030 and 031 first,
        // sales puts 002 first and comprehensive 001.
        click(activity, R.id.cl_price);
        waitFor(() -> goods(activity).get(0).goods_id.equals("600100000030"));
        scrollToTheEnd(activity);
        click(activity, R.id.cl_price);
        waitFor(() -> goods(activity).get(0).goods_id.equals("600100000031"));
        click(activity, R.id.cl_sales);
        waitFor(() -> goods(activity).get(0).goods_id.equals("600100000002"));
        click(activity, R.id.tv_comprehensive);
        waitFor(() -> goods(activity).get(0).goods_id.equals("600100000001"));

        // The sort is reset directly so the coupon filter is checked against the default order.
        activity.curSortType = SearchResultActivity.SORT_TYPE_DEFAULT;
        click(activity, R.id.iv_conpous);
        // 004 has a zero coupon; 006, 030 and 033 have none
        waitFor(() -> activity.has_coupon && goods(activity).size() == 8);
        for (GoodsResponse.ListBean bean : goods(activity)) {
            assertTrue(Float.parseFloat(bean.coupon_amount) > 0);
        }
        // Turning the filter off again restores the full ten-plus-one paging.
        click(activity, R.id.iv_conpous);
        scrollToTheEnd(activity);
    }

    /** A new first page of 女 hides the footer; going down loads its second page, then shows it. */
    private static void scrollToTheEnd(SearchResultActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv);
        assertFalse(activity.ui.foot_view.isShown());
        waitFor(() -> goods(activity).size() == 10);
        list.scrollBy(0, 5000);
        waitFor(() -> goods(activity).size() == 11);
        list.scrollBy(0, 5000);
        waitFor(() -> activity.ui.foot_view.isShown());
    }

    @Test
    public void nothingFoundShowsRecommendationsAndTheClearButtonEmptiesTheBox() throws Exception {
        SearchResultActivity activity = results("没有这种商品");
        // A keyword with no matches gives a Category row followed by ten recommended goods.
        waitFor(() -> activity.ui.mVisitables.size() == 2);
        assertTrue(activity.ui.mVisitables.get(0) instanceof Category);
        assertEquals(10, ((GoodsList) activity.ui.mVisitables.get(1)).products.size());

        EditText box = activity.findViewById(R.id.et_search);
        // Typing shows the clear button and, once the tips answer arrives, the tips panel.
        box.setText("连衣");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_remove).getVisibility());
        waitFor(() -> activity.findViewById(R.id.cl_search_bg).getVisibility() == View.VISIBLE);
        // a sort still searches the submitted word, not the text typed since
        int asked = backendRequests("/api/v3/goods/goods-list");
        click(activity, R.id.cl_price);
        // backendRequests throws a checked exception the condition cannot pass on, so a failure
        // counts as not yet.
        waitFor(() -> {
            try {
                return backendRequests("/api/v3/goods/goods-list") == asked + 1;
            } catch (Exception e) {
                return false;
            }
        });
        settle();
        // The result still starts with a Category row, since the submitted keyword still matches
        // nothing.
        assertTrue(activity.ui.mVisitables.get(0) instanceof Category);
        box.setText("连衣");
        waitFor(() -> activity.findViewById(R.id.cl_search_bg).getVisibility() == View.VISIBLE);
        // Clearing empties the box and hides both the clear button and the tips panel.
        click(activity, R.id.iv_remove);
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_remove).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_search_bg).getVisibility());

        box.setText("连衣裙");
        click(activity, R.id.tv_search);
        // Submitting 连衣裙 from this screen replaces the recommendations with its three goods.
        waitFor(() -> goods(activity).size() == 3);

        // a new search whose first page comes without a list drops the old results
        answerNext("v3/goods/goods-list", 200, "{\"code\":200,\"data\":{}}");
        box.setText("裙");
        click(activity, R.id.tv_search);
        waitFor(() -> activity.ui.mVisitables.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void clipboardSearchTakesTheTextInsideOrBeforeTheBrackets() {
        SearchActivity search = launch(SearchActivity.class);
        FragmentManager fm = search.getSupportFragmentManager();
        // Each pair is clipboard text and the keyword searched: text before a bracket is taken,
        // plain text and an unclosed bracket keep the whole text.
        String[][] cases = {{"好物推荐【蓝牙耳机】", "好物推荐"}, {"蓝牙耳机", "蓝牙耳机"}, {"【蓝牙耳机", "【蓝牙耳机"}};
        for (String[] textAndKey : cases) {
            SmartSearchDialogFragment.show(fm, textAndKey[0], -1);
            settle();
            // showing it again replaces the dialog
            SmartSearchDialogFragment.show(fm, textAndKey[0], -1);
            settle();
            int dialogs = 0;
            for (android.support.v4.app.Fragment f : fm.getFragments()) {
                dialogs += f instanceof SmartSearchDialogFragment ? 1 : 0;
            }
            assertEquals(1, dialogs);
            fm.findFragmentByTag(SmartSearchDialogFragment.class.getSimpleName()).getView()
                    .findViewById(R.id.tv_search).performClick();
            waitFor(() -> peekStarted(SearchResultActivity.class));
            assertEquals(textAndKey[1], started(SearchResultActivity.class).getStringExtra(SearchResultActivity.KEY_SEARCH_CONTENT));
        }
        // history keeps the whole text, newest first, each text once
        assertEquals(java.util.Arrays.asList("【蓝牙耳机", "蓝牙耳机", "好物推荐【蓝牙耳机】"), SearchHisUtil.getHis());
    }
}

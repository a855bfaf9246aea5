/*
 * Drives the search screen's views: a text field whose edits ask the host SearchActivity for
 * suggestion tips, a list that shows those tips, a flow of hot keyword tags and a flow of saved
 * history tags. History is kept in a store from SPUtils as one comma-separated string, newest
 * query first. initSearchHistory has to run before save or cleanHistory, because it creates that
 * store. Listeners set by the caller receive IME searches and hot keyword taps, while history taps
 * open the result screen directly. showKeyBord schedules the keyboard on a timer, and hideKeyBord
 * cancels that timer.
 */
package com.ex.huigou.module.search;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.main.model.entitiy.MainResponse;
import com.ex.huigou.util.KeyboardUtils;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.view.SPUtils;
import com.ex.huigou.widget.CommonAdapter;
import com.ex.huigou.widget.FlowLayout;
import com.ex.huigou.widget.ViewHolder;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchUi extends BaseUi {
    /**
     * Hot keywords from the last setKeyWord call; each tag view also keeps its own keyword through
     * setTag.
     */
    private List<MainResponse.IndexKeywordsBean> keyWord = new ArrayList<>();
    private CommonAdapter<String> stringCommonAdapter;
    /**
     * Hot keyword tag views built by setKeyWord, in the order they were added to fl_hot_search.
     */
    List<View> views = new ArrayList<>();
    /**
     * History tag views; position i matches mHistoryKeywords.get(i) because initSearchHistory
     * builds both in the same loop.
     */
    List<View> his_views = new ArrayList<>();
    /**
     * Field initializers like this run after the BaseUi constructor returns and before the
     * constructor body below, so these lookups depend on BaseUi having set up the layout by then.
     */
    TextView tv_clear = findViewByIdAndSetClick(R.id.tv_clear);
    private List<String> mHistoryKeywords = new ArrayList<String>();
    FlowLayout fl_hot_search = findViewById(R.id.fl_hot_search);
    FlowLayout fl_history_search = findViewById(R.id.fl_history_search);
    LRecyclerView rv_search = findViewById(R.id.rv_search);
    ConstraintLayout cl_search_bg = findViewByIdAndSetClick(R.id.cl_search_bg);
    TextView tv_cancel = findViewByIdAndSetClick(R.id.tv_cancel);
    EditText et_search = findViewById(R.id.et_search);
    LayoutInflater inflater;
    /**
     * Pending delayed keyboard show from showKeyBord; null when hideKeyBord has cancelled it.
     */
    Timer mTimer;
    /**
     * Store for the history string under "key", created lazily in initSearchHistory.
     */
    private SPUtils mInstance;

    public SearchUi(BaseActivity activity) {
        super(activity);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action starts a search; returning false leaves the event
                // unconsumed for the editor's default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Without a listener, the tips stay visible and the keyboard stays up.
                    if (onSearchListener != null ) {
                        onSearchListener.onSearch(et_search.getText().toString().trim());
                        setTipShow(false);
                        hideKeyBord();
                    }

                }
                return false;
            }
        });
        // Used to inflate the keyword and history tag views.
        inflater = LayoutInflater.from(activity);
        initAdapter();
    }


    public interface OnSearchListener {
        void onSearch(String text);
    }

    OnKeyWordListener onHisKeyListener;
    OnKeyWordListener onKeyWordListener;
    public interface OnKeyWordListener {
        void onKeyWord(MainResponse.IndexKeywordsBean keyword);
    }

    OnSearchListener onSearchListener;

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * Sets up the tip list: an empty CommonAdapter wrapped in an LRecyclerViewAdapter with a
     * header row. Pull-to-refresh and load-more are off, so it is a plain list that addTips
     * refills.
     */
    public void initAdapter() {
        List<String> list = new ArrayList<>();
        stringCommonAdapter = new CommonAdapter<String>(getBaseActivity(), R.layout.item_search_word, list) {
            @Override
            public void setData(ViewHolder holder, String str) {
                holder.setText(R.id.tv_word, str);
                // Taps on a tip go to BaseUi's shared click handler rather than to a listener
                // here.
                holder.setOnClickListener(R.id.tv_word, getBaseOnclick());
            }
        };
        rv_search.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(stringCommonAdapter);
        rv_search.setAdapter(lRecyclerViewAdapter);
        rv_search.setLoadMoreEnabled(false);
        rv_search.setPullRefreshEnabled(false);
        View head = LayoutInflater.from(getBaseActivity()).inflate(R.layout.head_search_word, rv_search, false);
        lRecyclerViewAdapter.addHeaderView(head);
    }

    /**
     * Returns the trimmed query. When ValidateUtil finds it empty, as with "   ", it shows a
     * prompt, hides the tips and returns null.
     */
    public String getSearchContent() {
        String s = et_search.getText().toString().trim();
        if (ValidateUtil.isEmpty(s)) {
            showMsg("请输入搜索内容");
            setTipShow(false);
            return null;
        }
        return s;
    }

    /**
     * Empties the history list, tips, hot keywords and both tag flows, then drops the adapter and
     * list references. After this, addTips would hit a null adapter, so no UI calls may follow.
     */
    public void clearData() {
        if (mHistoryKeywords != null) {
            mHistoryKeywords.clear();
        }
        stringCommonAdapter.clearData();
        if (keyWord != null) {
            keyWord.clear();
        }
        stringCommonAdapter = null;
        fl_history_search.removeAllViews();
        fl_hot_search.removeAllViews();
        rv_search = null;
    }

    /**
     * Replaces every tip row with the given list; whether the tip panel shows is left to
     * setTipShow.
     */
    public void addTips(List<String> tips) {
        stringCommonAdapter.clearData();
        stringCommonAdapter.addItems(tips);
        stringCommonAdapter.notifyDataSetChanged();
    }

    /**
     * GONE rather than INVISIBLE, so the hidden tip panel takes no layout space.
     */
    public void setTipShow(boolean show) {
        if (show)
            cl_search_bg.setVisibility(View.VISIBLE);
        else
            cl_search_bg.setVisibility(View.GONE);
    }

    /**
     * Cancelling the timer first stops a pending showKeyBord from reopening the keyboard right
     * after it is hidden.
     */
    public void hideKeyBord() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        KeyboardUtils.hideKeyboard(et_search);
    }

    /**
     * Tips are only requested through this watcher, so the host has to call this; each further
     * call adds another watcher.
     */
    public void setTextChanged() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field hides the tips at once, before afterTextChanged runs.
                if (s.length() <= 0) {
                    setTipShow(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so "  " stops the tip task and hides the
                // panel. The cast requires the host activity to be a SearchActivity.
                if (!s.toString().trim().isEmpty()) {
                    ((SearchActivity) getBaseActivity()).sendGetTipMsg();
                } else {
                    ((SearchActivity) getBaseActivity()).stopTipTask();
                    setTipShow(false);
                }
            }
        });
    }

    public void setSearchContent(String s) {
        et_search.setText(s);
        // Puts the cursor after the last character; s must be non-null.
        et_search.setSelection(s.length());
    }

    public void setOnKeyWordListener(OnKeyWordListener onKeyWordListener) {
        this.onKeyWordListener = onKeyWordListener;
    }

    /**
     * Rebuilds the hot keyword flow from scratch. Type "1" uses layout_tag1, types "0" and "2" use
     * layout_tag2, and any other type gets no tag; for example, types ["1","3","2"] give two tags.
     */
    public void setKeyWord(List<MainResponse.IndexKeywordsBean> data) {
        keyWord.clear();
        keyWord.addAll(data);
        views.clear();
        fl_hot_search.removeAllViews();
        for (int i = 0; i < keyWord.size(); i++) {
            MainResponse.IndexKeywordsBean keyword = keyWord.get(i);
            switch (keyword.index_keywords_type) {
                case "1":
                    TextView tag1 = (TextView) inflater.inflate(R.layout.layout_tag1, fl_history_search, false);
                    tag1.setText(keyword.index_keywords_content);
                    tag1.setTag(keyword);
                    views.add(tag1);
                    fl_hot_search.addView(tag1);
                    break;
                case "0":
                case "2":
                    TextView tag2 = (TextView) inflater.inflate(R.layout.layout_tag2, fl_history_search, false);
                    tag2.setText(keyword.index_keywords_content);
                    tag2.setTag(keyword);
                    views.add(tag2);
                    fl_hot_search.addView(tag2);
                    break;

            }
        }
        // Listeners are attached once all tags exist; each reports the keyword stored in its own
        // tag.
        for (View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tag carries its own keyword, since skipped types leave views shorter
                    // than keyWord.
                    MainResponse.IndexKeywordsBean s = (MainResponse.IndexKeywordsBean) view.getTag();
                    if (onKeyWordListener != null)
                        onKeyWordListener.onKeyWord(s);
                }
            });
        }
    }

    /**
     * Rebuilds the history tags and mHistoryKeywords from the stored string. split drops trailing
     * empty parts, so "b,a," yields ["b","a"].
     */
    public void initSearchHistory() {
        if (mInstance == null) {
            mInstance = SPUtils.getInstance("SEARCH_HISTORY");
        }
        his_views.clear();
        fl_history_search.removeAllViews();
        String key = mInstance.getString("key", "");
        if (ValidateUtil.isNotEmpty(key)) {
            List<String> list = new ArrayList<>();
            for (String str : key.split(",")) {
                list.add(str);
                TextView tag = (TextView) inflater.inflate(R.layout.layout_tag2, fl_history_search, false);
                tag.setText(str);
                his_views.add(tag);
                fl_history_search.addView(tag);
            }
            // The list is replaced only when something is stored; with an empty string the old
            // list is kept.
            mHistoryKeywords = list;
            for(int i=0;i<his_views.size();i++){
                final int index = i;
                his_views.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is looked up by position at tap time, so it comes from
                        // whatever list mHistoryKeywords holds then.
                        String str = mHistoryKeywords.get(index);
                        SearchResultActivity.start(getBaseActivity(), str);
                    }
                });
            }
        }

    }

    /**
     * Prepends the query to the stored string and redraws the history. With "e,d,c,b,a," stored,
     * "f" stores "f,e,d,c,b,a,". With those six entries, key is rebuilt from the first five, so
     * "g" stores "g,f,e,d,c,b," and "a" drops off.
     */
    public void save() {
        String query = et_search.getText().toString().trim();
        String key = mInstance.getString("key");
        // Only a query equal to a saved entry is skipped, e.g. "ab" is still saved after "abc".
        if (!TextUtils.isEmpty(query) && (!mHistoryKeywords.contains(query))) {
            // At most six entries are kept: the oldest gives way to the new one.
            if (mHistoryKeywords.size() > 5) {
                key = TextUtils.join(",", mHistoryKeywords.subList(0, 5)) + ",";
            }
            mInstance.put("key", String.format("%s,%s", query, key));
            // initSearchHistory then rebuilds this list from the stored string anyway.
            mHistoryKeywords.add(0, query);
            initSearchHistory();
        }
    }

    /**
     * Clears the in-memory list, the tags and the stored string together, so a later
     * initSearchHistory finds nothing to show.
     */
    public void cleanHistory() {
        his_views.clear();
        mHistoryKeywords.clear();
        fl_history_search.removeAllViews();
        mInstance.put("key", "");
    }

    public void showKeyBord() {
        // hideKeyBord can cancel only the Timer held here, the one from the latest call.
        mTimer = new Timer();
        // The 300 ms delay runs on the Timer's own thread, not on the main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getBaseActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }
}

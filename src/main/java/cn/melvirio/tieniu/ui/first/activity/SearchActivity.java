/*
 * Search entry screen for three kinds of search, chosen by the searchType extra (1, 2 or 5). It
 * shows hot keywords fetched from the server and a local history kept separately for each kind, in
 * two tag flow layouts. Every keyword, whether from the keyboard's search action, a hot tag or a
 * history tag, goes through startSearch. startSearch adds new keywords to the history, saves the
 * whole list as JSON under the kind's cache key, hides the keyboard and opens the matching result
 * screen. initData reads the history back with the same getCacheKey mapping, so save, load and
 * clear always use one key for each kind.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.cache.ACache;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.EditTextDeleteWatcher;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.SearchHistoryAdapter;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.HotSearch;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements
        TextView.OnEditorActionListener, View.OnClickListener {
    /**
     * Each kind of search has its own cache key, so their histories never mix.
     */
    private static final String HISTORY_LIST_MAIN = "history_list_main";// 学习
    private static final String HISTORY_LIST_COURSE = "history_list_course";// 课程
    private static final String HISTORY_LIST_ARTICLE = "history_list_article";// 文章

    private RelativeLayout rl_top;
    private TextView tv_cancel;
    private EditText et_search;
    private ImageView iv_clear_text;
    private TagFlowLayout mTagFlowLayout;// 历史记录
    private TagFlowLayout mTagFlowLayout1;// 热门搜索
    private TextView tv_del_history;

    private List<String> historyList;
    private List<String> hotList;
    private SearchHistoryAdapter historyAdapter;
    private SearchHistoryAdapter hotAdapter;
    private int searchType;// 1为晒学习，2为课程，5为文章

    @Override
    public void initIntent(Intent intent) {
        searchType = intent.getIntExtra("searchType", 0);
        // A missing extra reads as 0. finish() only asks for the activity to close; this method
        // still returns normally.
        if (searchType == 0) {
            finish();
        }
    }

    private String getCacheKey() {
        // Maps 1, 2 and 5 to their keys; any other value, for example 3, returns an empty string.
        return searchType == 1 ? HISTORY_LIST_MAIN : searchType == 2 ? HISTORY_LIST_COURSE :
                searchType == 5 ? HISTORY_LIST_ARTICLE : "";
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search);
    }

    @Override
    public void initView() {
        super.initView();
        rl_top = findViewById(R.id.rl_top);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_search = findViewById(R.id.et_search);
        iv_clear_text = findViewById(R.id.iv_clear_text);
        mTagFlowLayout1 = findViewById(R.id.mTagFlowLayout1);
        tv_del_history = findViewById(R.id.tv_del_history);
        mTagFlowLayout = findViewById(R.id.mTagFlowLayout);

        AtyUtils.setPaddingTop(mActivity, rl_top);

        // 上次搜索内容
        et_search.setText((String) SpUtils.getData(mActivity, "appSearchWord", ""));
        // Putting the cursor at the end means typing continues after the prefilled text.
        et_search.setSelection(et_search.getText().length());

        et_search.setOnEditorActionListener(this);
        et_search.addTextChangedListener(new EditTextDeleteWatcher(et_search, iv_clear_text));
        tv_cancel.setOnClickListener(this);
        tv_del_history.setOnClickListener(this);

        hotList = new ArrayList<>();
        // The hot tags use their own item layout, unlike the history adapter. Both adapters send a
        // tapped tag's text to startSearch.
        hotAdapter = new SearchHistoryAdapter(mActivity, hotList, R.layout.item_search_history_theme);
        hotAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(TagAdapter adapter, View view, int position) {
                startSearch(hotList.get(position));
            }
        });
        mTagFlowLayout1.setAdapter(hotAdapter);

        historyList = new ArrayList<>();
        historyAdapter = new SearchHistoryAdapter(mActivity, historyList);
        historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(TagAdapter adapter, View view, int position) {
                startSearch(historyList.get(position));
            }
        });
        mTagFlowLayout.setAdapter(historyAdapter);

        // Waits for the first layout pass, then removes itself so that focusing and showing the
        // keyboard happen only once; the keyboard request comes 300 ms after focus.
        rootlayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                rootlayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                AtyUtils.setFocus(et_search);
                et_search.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showSoftKeyboard();
                    }
                }, 300);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too quick are dropped.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_cancel:
                back(v);
                break;
            case R.id.tv_del_history:
                // With no history, a toast is shown instead of the confirm dialog. Confirming
                // clears the list, refreshes the tags and removes the cached entry, so the next
                // visit loads nothing.
                if (historyList.size() > 0) {
                    new DefaultHintDialog(mActivity).showHintDialog2("确定清空搜索历史？", new ConfirmHintDialogListener() {

                        @Override
                        public void clickConfirmButton() {
                            historyList.clear();
                            historyAdapter.notifyDataChanged();
                            ACache.get(mActivity).remove(getCacheKey());
                        }
                    });
                } else {
                    AtyUtils.showShort(mActivity, "已清空搜索历史", false);
                }
                break;
        }
    }

    @Override
    public void initData() {
        // 获取搜索热词
        getSearchHot();
        // 获取搜索历史
        getSearchHistory(mActivity, getCacheKey());
    }

    private void getSearchHot() {
        Map<String, String> params = API.getParams();
        ((PostRequest) ZmOkGo.request(API.getHotSearch, params).tag(getRequestTag())).execute(new OkGoDatasListener<HotSearch>(this, "热门搜素", HotSearch.class) {

            @Override
            public void onDatasResponse(List<HotSearch> datas) {
                // Only the first HotSearch returned is used. Its comma-separated field for the
                // current type becomes the hot tags, so "a,b,c" gives three tags. An empty field
                // passes null, which setSearchHot ignores, and types other than 1, 2 and 5 set
                // nothing.
                if (datas != null && datas.size() > 0) {
                    HotSearch data = datas.get(0);
                    switch (searchType) {
                        case 1:// 晒学习
                            setSearchHot(!TextUtils.isEmpty(data.appSearch1) ? Arrays.asList(data.appSearch1.split(",")) : null);
                            break;
                        case 2:// 课程
                            setSearchHot(!TextUtils.isEmpty(data.appSearch2) ? Arrays.asList(data.appSearch2.split(",")) : null);
                            break;
                        case 5:// 文章
                            setSearchHot(!TextUtils.isEmpty(data.appSearch5) ? Arrays.asList(data.appSearch5.split(",")) : null);
                            break;
                    }
                }
            }
        });
    }

    private void getSearchHistory(Context mContext, String key) {
        List<String> datas = new ArrayList<>();
        // A missing or empty cache entry leaves datas empty, which setSearchHistory skips.
        // Otherwise the stored JSON array of strings is parsed in the order it was saved.
        String history_list = ACache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(history_list)) {
            datas.addAll(JSON.parseArray(history_list, String.class));
        }
        setSearchHistory(datas);
    }

    /**
     * 搜索热词
     */
    private void setSearchHot(List<String> datas) {
        // Adds to what is already shown rather than replacing it; null or empty input leaves the
        // tags unchanged.
        if (datas != null && datas.size() > 0) {
            hotList.addAll(datas);
            hotAdapter.notifyDataChanged();
        }
    }

    /**
     * 搜索历史
     */
    private void setSearchHistory(List<String> datas) {
        // Also appends, so calling this again would show the loaded entries twice.
        if (datas != null && datas.size() > 0) {
            historyList.addAll(datas);
            historyAdapter.notifyDataChanged();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action from et_search is consumed; any other action returns false so the
        // default handling goes on.
        if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = AtyUtils.getText(et_search);
            startSearch(key);
            handled = true;
        }
        return handled;
    }

    private void startSearch(String key) {
        // Blank input shows the box's hint as a toast and does not search.
        if (TextUtils.isEmpty(key)) {
            AtyUtils.showShort(mActivity, et_search.getHint(), false);
        } else {
            // New keywords go to the end, and a repeat is neither moved nor saved again: with
            // history [a, b], searching a leaves [a, b]. Each addition rewrites the whole list as
            // JSON.
            if (!historyList.contains(key)) {
                historyList.add(key);
                historyAdapter.notifyDataChanged();
                ACache.get(mActivity).put(getCacheKey(), JSON.toJSONString(historyList));
            }
            hideSoftKeyboard();
            starSearchResult(key);
        }
    }

    // 关键字搜索跳转至搜索结果页
    private void starSearchResult(String keyword) {
        // Type 1 opens SearchResultActivity. Types 2 and 5 both open SearchMoreActivity, passing
        // type 2 and type 1 respectively. Any other type opens nothing.
        switch (searchType) {
            case 1:// 晒学习
                startActivity(new Intent(mActivity, SearchResultActivity.class).putExtra("keyword", keyword));
                break;
            case 2:// 课程
                startActivity(new Intent(mActivity, SearchMoreActivity.class).putExtra("type", 2).putExtra("keyword", keyword));
                break;
            case 5:// 文章
                startActivity(new Intent(mActivity, SearchMoreActivity.class).putExtra("type", 1).putExtra("keyword", keyword));
                break;
        }
    }
}

/*
 * Lets the user pick a search key for the current circle by typing it, tapping a hot term, or
 * tapping a saved history tag, then opens CircleSearchResultActivity with that key. In initData
 * the presenter is asked for hot terms and saved history, and the CircleSearchView methods
 * setSearchHot and setSearchHistory take them in. Every path ends in searchCircle, which rejects
 * an empty key, appends a new key to historyList, writes the whole list to ACache as JSON under
 * HISTORY_LIST_CIRCLE, and starts the result screen. historyList is shared by the tag adapter, the
 * cache writes and the clear-history dialog, and each change to it is followed by
 * notifyDataChanged.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CircleSearchHotAdapter;
import cn.melvirio.tieniu.adapter.SearchHistoryAdapter;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.presenter.CircleSearchPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.CircleSearchView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

// 圈子里搜索用户和话题界面
public class CircleSearchActivity extends BaseActivity<CircleSearchPresenter> implements CircleSearchView,
        TextView.OnEditorActionListener, View.OnClickListener {

    private RelativeLayout rl_top;
    private TextView tv_cancel;
    private EditText et_search;
    private ImageView iv_clear_text;

    private NestedScrollView mScrollView;
    private RecyclerView rv_hot;
    private TextView tv_del_history;
    private TagFlowLayout mTagFlowLayout;

    /**
     * Cache key for the history list: searchCircle writes it, the clear dialog removes it, and
     * initData hands it to the presenter to read back.
     */
    private static final String HISTORY_LIST_CIRCLE = "history_list_circle";

    /**
     * index and id are not used here except as extras forwarded unchanged to the result screen.
     */
    private int index;
    private String id;

    private SearchHistoryAdapter historyAdapter;
    private List<String> historyList;

    @Override
    public void initIntent(Intent intent) {
        index = intent.getIntExtra("index", 0);
        id = intent.getStringExtra("id");// 圈子id
        // A missing or empty circle id becomes an empty string, so the id extra put in
        // searchCircle is never null.
        if(TextUtils.isEmpty(id)) {
            id = "";
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_circle_search);
    }

    @Override
    public void initView() {
        super.initView();
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_clear_text = (ImageView) findViewById(R.id.iv_clear_text);
        mScrollView = (NestedScrollView) findViewById(R.id.mScrollView);
        rv_hot = (RecyclerView) findViewById(R.id.rv_hot);
        tv_del_history = (TextView) findViewById(R.id.tv_del_history);
        mTagFlowLayout = (TagFlowLayout) findViewById(R.id.mTagFlowLayout);

        AtyUtils.setPaddingTop(mActivity, rl_top);

        et_search.setOnEditorActionListener(this);// 监听键盘的搜索动作
        et_search.addTextChangedListener(new EditTextDeleteWatcher(et_search, iv_clear_text));

        tv_cancel.setOnClickListener(this);
        tv_del_history.setOnClickListener(this);

        // 搜索历史
        historyList = new ArrayList<>();
        // historyList is changed in place from here on, with notifyDataChanged after each change,
        // instead of giving the adapter a new list.
        historyAdapter = new SearchHistoryAdapter(mActivity, historyList);
        historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TagAdapter adapter, View view, int position) {
                // History taps go through searchCircle as well; the key is already in historyList,
                // so only the result screen is opened.
                searchCircle(historyList.get(position));
            }
        });
        mTagFlowLayout.setAdapter(historyAdapter);

        // Focus and keyboard wait for the first global layout pass; the listener removes itself at
        // once, so this runs for the first layout only and not on every relayout.
        rootlayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootlayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 请求获取焦点
                AtyUtils.setFocus(et_search);
                // 请弹出键盘
                et_search.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The keyboard is shown 300 ms after focus is requested on the search
                        // field.
                        showSoftKeyboard();
                    }
                }, 300);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtil judges too close to the previous one are dropped before any
        // action.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
                back(v);
                break;
            case R.id.tv_del_history:
                // With an empty list no dialog is shown; only a toast says the history is already
                // cleared.
                if (historyList.size() > 0) {
                    new DefaultHintDialog(mActivity).showHintDialog2("确定清空搜索历史？", new ConfirmHintDialogListener() {

                        @Override
                        public void clickConfirmButton() {
                            // On confirm the list, the visible tags and the cached entry are
                            // cleared together, so the next initData has nothing to restore.
                            historyList.clear();
                            historyAdapter.notifyDataChanged();
                            ACache.get(mActivity).remove(HISTORY_LIST_CIRCLE);
                        }
                    });
                } else {
                    AtyUtils.showShort(mActivity, "已清空搜索历史", false);
                }
                break;
        }
    }

    @Override
    public CircleSearchPresenter initPresenter() {
        return new CircleSearchPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getSearchHot();
        mPresenter.getSearchHistory(mActivity, HISTORY_LIST_CIRCLE);
    }

    @Override
    public void setSearchHot(final List<String> datas) {
        // Hot terms go in a two-column grid; each call builds a fresh adapter over datas.
        rv_hot.setLayoutManager(new GridLayoutManager(mActivity, 2));
        CircleSearchHotAdapter mAdapter = new CircleSearchHotAdapter(0, datas);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // datas is captured by the listener, so position indexes the same list this
                // adapter shows.
                searchCircle(datas.get(position));
            }
        });
        rv_hot.setAdapter(mAdapter);
    }

    @Override
    public void setSearchHistory(List<String> datas) {
        // Null or empty input leaves history untouched; otherwise entries are appended to what
        // historyList already holds rather than replacing it.
        if (datas != null && datas.size() > 0) {
            historyList.addAll(datas);
            historyAdapter.notifyDataChanged();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action on et_search is consumed; any other action returns false
        // and keeps its default handling.
        boolean handled = false;
        if (v.getId() == R.id.et_search) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchCircle(AtyUtils.getText(et_search));
                handled = true;
            }
        }
        return handled;
    }

    private void searchCircle(String key) {
        // An empty key shows the field's hint as a toast instead of searching.
        if (TextUtils.isEmpty(key)) {
            AtyUtils.showShort(mActivity, et_search.getHint(), false);
        } else {
            // A key already in history is neither added again nor moved; searching "a", "b", "a"
            // leaves ["a", "b"] and writes the cache only twice.
            if (!historyList.contains(key)) {
                historyList.add(key);
                historyAdapter.notifyDataChanged();
                ACache.get(mActivity).put(HISTORY_LIST_CIRCLE, JSON.toJSONString(historyList));
            }
            // Each search opens a new result activity carrying index, key and the circle id.
            startActivity(new Intent(mActivity, CircleSearchResultActivity.class).putExtra("index", index).putExtra("key", key).putExtra("id", id));
        }
    }

}

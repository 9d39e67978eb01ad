/*
 * Search entry screen for redeemable goods. It hands data loading to SearchIntegralGoodsPresenter
 * and receives the results through the SearchIntegralGoodsView methods setSearchHot and
 * setSearchHistory. initView builds both tag lists before initData asks the presenter for hot
 * words and for the history stored under one fixed cache key. Every search, from the keyboard or
 * from a tag, goes through searchIntegralGoods. That method appends new keywords to the history,
 * rewrites it as JSON and opens the result screen with the keyword in the key extra. Clearing
 * removes the same cache key, so save, load and clear all agree.
 */
package cn.melvirio.tieniu.ui.first.activity;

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
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.SearchHistoryAdapter;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.presenter.SearchIntegralGoodsPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.SearchIntegralGoodsView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SearchIntegralGoodsActivity extends BaseActivity<SearchIntegralGoodsPresenter>
        implements SearchIntegralGoodsView, TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * One fixed key for this screen, separate from the keys SearchActivity uses, so goods searches
     * never show up in the other histories.
     */
    private static final String HISTORY_LIST_INTEGRAL_GOODS = "history_list_integral_goods";// 兑换商品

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

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search_integral_goods);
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
        et_search.setOnEditorActionListener(this);
        et_search.addTextChangedListener(new EditTextDeleteWatcher(et_search, iv_clear_text));
        tv_cancel.setOnClickListener(this);
        tv_del_history.setOnClickListener(this);

        hotList = new ArrayList<>();
        // Hot tags use their own item layout; a tap on either list sends the tag text to
        // searchIntegralGoods.
        hotAdapter = new SearchHistoryAdapter(mActivity, hotList, R.layout.item_search_history_theme);
        hotAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(TagAdapter adapter, View view, int position) {
                searchIntegralGoods(hotList.get(position));
            }
        });
        mTagFlowLayout1.setAdapter(hotAdapter);

        historyList = new ArrayList<>();
        historyAdapter = new SearchHistoryAdapter(mActivity, historyList);
        historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(TagAdapter adapter, View view, int position) {
                searchIntegralGoods(historyList.get(position));
            }
        });
        mTagFlowLayout.setAdapter(historyAdapter);

        // Waits for the first layout pass, then removes itself so focusing and showing the
        // keyboard happen once, with the keyboard 300 ms after focus.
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
        // Taps that FastClickUtil reports as too quick are ignored.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_cancel:
                back(v);
                break;
            case R.id.tv_del_history:
                // With no history a toast is shown instead. Confirming clears the list, the tags
                // and the cached entry together.
                if (historyList.size() > 0) {
                    new DefaultHintDialog(mActivity).showHintDialog2("确定清空搜索历史？", new ConfirmHintDialogListener() {

                        @Override
                        public void clickConfirmButton() {
                            historyList.clear();
                            historyAdapter.notifyDataChanged();
                            ACache.get(mActivity).remove(HISTORY_LIST_INTEGRAL_GOODS);
                        }
                    });
                } else {
                    AtyUtils.showShort(mActivity, "已清空搜索历史", false);
                }
                break;
        }
    }

    @Override
    public SearchIntegralGoodsPresenter initPresenter() {
        // A new presenter for each activity instance.
        return new SearchIntegralGoodsPresenter();
    }

    @Override
    public void onAttachView() {
        // Registers this activity as the presenter's view, so loaded data can reach setSearchHot
        // and setSearchHistory.
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // 获取搜索热词
        mPresenter.getSearchHot();
        // 获取搜索历史
        mPresenter.getSearchHistory(mActivity, HISTORY_LIST_INTEGRAL_GOODS);
    }

    @Override
    public void setSearchHot(List<String> datas) {
        // Appends to the existing tags; null or an empty list changes nothing.
        if (datas != null && datas.size() > 0) {
            hotList.addAll(datas);
            hotAdapter.notifyDataChanged();
        }
    }

    @Override
    public void setSearchHistory(List<String> datas) {
        // Appends as well, so the history must be requested only once per screen, or entries would
        // show twice.
        if (datas != null && datas.size() > 0) {
            historyList.addAll(datas);
            historyAdapter.notifyDataChanged();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action from et_search is handled; other actions return false for default
        // handling.
        if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = AtyUtils.getText(et_search);
            searchIntegralGoods(key);
            handled = true;
        }
        return handled;
    }

    private void searchIntegralGoods(String key) {
        // Blank input shows the hint as a toast and opens nothing. Unlike SearchActivity, the
        // keyboard is not hidden before the result screen opens.
        if (TextUtils.isEmpty(key)) {
            AtyUtils.showShort(mActivity, et_search.getHint(), false);
        } else {
            // A repeated keyword is neither moved nor saved again: with [a, b], searching b keeps
            // [a, b]. A new one is appended and the full list is rewritten as JSON.
            if (!historyList.contains(key)) {
                historyList.add(key);
                historyAdapter.notifyDataChanged();
                ACache.get(mActivity).put(HISTORY_LIST_INTEGRAL_GOODS, JSON.toJSONString(historyList));
            }
            startActivity(new Intent(mActivity, SearchIntegralGoodsResultActivity.class)
                    .putExtra("key", key));
        }
    }
}

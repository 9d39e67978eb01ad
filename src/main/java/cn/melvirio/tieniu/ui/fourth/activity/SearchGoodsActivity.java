/*
 * Search screen for goods that shows hot search tags and past-search tags in two flow layouts.
 * initData asks the presenter for both lists, and it hands them back through setSearchHot and
 * setSearchHistory. Those two methods append into the lists and adapters built in initView, so
 * they must not run before it. A tag tap or the keyboard search action goes through searchGoods.
 * It appends a new key to the history, saves the whole history as a JSON string in ACache, and
 * opens SearchGoodsResultActivity. The clear-history link empties the list and removes that cache
 * entry once the user confirms.
 */
package cn.melvirio.tieniu.ui.fourth.activity;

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
import cn.melvirio.tieniu.presenter.SearchGoodsPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.SearchGoodsView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsActivity extends BaseActivity<SearchGoodsPresenter> implements
		SearchGoodsView, TextView.OnEditorActionListener, View.OnClickListener {

	/**
	 * ACache key for the saved history: the presenter reads it in initData, searchGoods writes it,
	 * and the clear-history confirmation removes it.
	 */
	private static final String HISTORY_LIST_GOODS = "history_list_goods";
	private RelativeLayout rl_top;
	private TextView tv_cancel;
	private EditText et_search;
	private ImageView iv_clear_text;
	private TagFlowLayout mTagFlowLayout1;
	private TextView tv_del_history;
	private TagFlowLayout mTagFlowLayout;
	/**
	 * Backing lists for the two adapters; they are changed in place and each change is followed by
	 * notifyDataChanged so the tags redraw.
	 */
	private List<String> hotList;
	private List<String> historyList;
	private SearchHistoryAdapter hotAdapter;
	private SearchHistoryAdapter historyAdapter;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_search_goods);
	}

	@Override
	public void initView() {
		super.initView();
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		et_search = (EditText) findViewById(R.id.et_search);
		iv_clear_text = (ImageView) findViewById(R.id.iv_clear_text);
		mTagFlowLayout1 = (TagFlowLayout) findViewById(R.id.mTagFlowLayout1);
		tv_del_history = (TextView) findViewById(R.id.tv_del_history);
		mTagFlowLayout = (TagFlowLayout) findViewById(R.id.mTagFlowLayout);
		AtyUtils.setPaddingTop(mActivity, rl_top);

		et_search.setOnEditorActionListener(this);
		et_search.addTextChangedListener(new EditTextDeleteWatcher(et_search, iv_clear_text));
		tv_cancel.setOnClickListener(this);
		tv_del_history.setOnClickListener(this);
		// 热门搜索
		hotList = new ArrayList<String>();
		hotAdapter = new SearchHistoryAdapter(mActivity, hotList, R.layout.item_search_history_theme);
		hotAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(TagAdapter adapter, View v, int position) {
				// The tag position indexes hotList because hotAdapter was built over that same
				// list.
				searchGoods(hotList.get(position));
			}
		});
		mTagFlowLayout1.setAdapter(hotAdapter);
		// 历史搜索
		historyList = new ArrayList<String>();
		historyAdapter = new SearchHistoryAdapter(mActivity, historyList);
		historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(TagAdapter adapter, View v, int position) {
				searchGoods(historyList.get(position));
			}
		});
		mTagFlowLayout.setAdapter(historyAdapter);

		// Runs once after the first layout pass; the listener removes itself at once so later
		// layouts do not refocus the field, and the keyboard is shown 300 ms after focus is set.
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
		// Rapid repeat taps, as judged by FastClickUtil, are ignored.
		if (FastClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_cancel:
			back(v);
			break;
		case R.id.tv_del_history:
			// With no history there is nothing to confirm, so only a toast is shown and the cache
			// is left alone.
			if (historyList.size() > 0) {
				new DefaultHintDialog(mActivity).showHintDialog2("确定清空搜索历史？", new ConfirmHintDialogListener() {
					@Override
					public void clickConfirmButton() {
						historyList.clear();
						historyAdapter.notifyDataChanged();
						ACache.get(mActivity).remove(HISTORY_LIST_GOODS);
					}
				});
			} else {
				AtyUtils.showShort(mActivity, "已清空搜索历史", false);
			}
			break;
		}
	}

	@Override
	public SearchGoodsPresenter initPresenter() {
		return new SearchGoodsPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getSearchHot();
		mPresenter.getSearchHistory(mActivity, HISTORY_LIST_GOODS);
	}

	@Override
	public void setSearchHot(List<String> datas) {
		// Null or empty data leaves the tags unchanged; otherwise the new items are appended after
		// any existing ones.
		if (datas != null && datas.size() > 0) {
			hotList.addAll(datas);
			hotAdapter.notifyDataChanged();
		}
	}

	@Override
	public void setSearchHistory(List<String> datas) {
		if (datas != null && datas.size() > 0) {
			historyList.addAll(datas);
			historyAdapter.notifyDataChanged();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action from et_search is handled; returning true consumes it so the
		// editor does not process it further.
		if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchGoods(AtyUtils.getText(et_search));
			return true;
		}
		return false;
	}

	private void searchGoods(String key) {
		// An empty key shows the field's hint as a toast and opens nothing.
		if (TextUtils.isEmpty(key)) {
			AtyUtils.showShort(mActivity, et_search.getHint(), false);
		} else {
			// Duplicates are neither re-added nor moved, so the history keeps first-search order.
			// For example, with history [a, b], searching "a" leaves it unchanged, while searching
			// "c" gives [a, b, c] and the cache stores ["a","b","c"].
			if (!historyList.contains(key)) {
				historyList.add(key);
				historyAdapter.notifyDataChanged();
				ACache.get(mActivity).put(HISTORY_LIST_GOODS, JSON.toJSONString(historyList));
			}
			// The key travels under the "key" extra, which SearchGoodsResultActivity reads in
			// initIntent.
			startActivity(new Intent(mActivity, SearchGoodsResultActivity.class).putExtra("key", key));
		}
	}
}

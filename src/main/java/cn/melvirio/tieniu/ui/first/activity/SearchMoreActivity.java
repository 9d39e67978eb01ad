/*
 * Runs one category of search, chosen by the "type" extra, in a single list fragment, and
 * re-queries that fragment as the user types or presses search. initData picks the fragment class
 * from the type. search later finds the same fragment with instanceof checks and calls its
 * refreshByKey. The keyword extra prefills the box and seeds the fragment, and the cancel label
 * leaves through back.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.melvirio.aframework.listener.EditTextDeleteWatcher;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.ui.first.fragment.SearchCourseListFragment;
import cn.melvirio.tieniu.ui.first.fragment.SearchKnowledgeFragment;
import cn.melvirio.tieniu.ui.first.fragment.TopicListFragment;
import cn.melvirio.tieniu.ui.fourth.fragment.SearchGoodsListFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;

public class SearchMoreActivity extends BaseActivity implements
		OnEditorActionListener, OnClickListener {

	private RelativeLayout rl_top;
	private TextView tv_cancel;
	private EditText et_search;
	private ImageView iv_clear_text;

	private int type;// 1古诗 2课程 3话题 4好物
	private String keyword;
	private BaseRecyclerFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		// A missing type reads as 0, and finish is requested because initData has no fragment for
		// that value.
		type = intent.getIntExtra("type", 0);
		if (type == 0) {
			finish();
		}
		keyword = intent.getStringExtra("keyword");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_search_goods_result);
	}

	@Override
	public void initView() {
		super.initView();
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		et_search = (EditText) findViewById(R.id.et_search);
		iv_clear_text = (ImageView) findViewById(R.id.iv_clear_text);

		AtyUtils.setPaddingTop(mActivity, rl_top);

		et_search.setOnEditorActionListener(this);
		// Each non-empty text change searches immediately. An empty box triggers nothing here.
		et_search.addTextChangedListener(new EditTextDeleteWatcher(et_search,
				iv_clear_text) {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if (!TextUtils.isEmpty(s)) {
					onEditorAction(et_search, EditorInfo.IME_ACTION_SEARCH,
							null);
				}
			}
		});

		tv_cancel.setOnClickListener(this);

		// Prefilling fires the watcher too. If no fragment exists yet, search matches none of its
		// instanceof checks and does nothing, and the fragment takes the keyword from getInstance
		// instead.
		et_search.setText(keyword);
		et_search.setSelection(et_search.getText().length());

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v.getId() == R.id.et_search) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				search(AtyUtils.getText(et_search));
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Taps that FastClickUtil.isFastClick() flags are dropped before the cancel case runs.
		if (FastClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_cancel:
			back(v);
			break;
		}
	}

	@Override
	public void initData() {
		// For example, type 3 builds TopicListFragment.getInstance(0, keyword). Any type outside 1
		// to 4 leaves fragment null, so no transaction is committed.
		switch (type) {
		case 1:// 古诗
			fragment = SearchKnowledgeFragment.getInstance(keyword);
			break;
		case 2:// 课程
			fragment = SearchCourseListFragment.getInstance(keyword);
			break;
		case 3:// 话题
			fragment = TopicListFragment.getInstance(0, keyword);
			break;
		case 4:// 好物
			fragment = SearchGoodsListFragment.getInstance(keyword);
			break;
		}
		if (fragment != null) {
			mFragmentManager.beginTransaction()
					.replace(R.id.rl_fragment, fragment).commit();
		}
	}

	// 根据关键字搜索
	private void search(String key) {
		keyword = key;
		// An empty keyword only shows the hint as a short toast, and no fragment is refreshed.
		if (TextUtils.isEmpty(keyword)) {
			AtyUtils.showShort(mActivity, et_search.getHint(), false);
		} else {
			// Each check calls refreshByKey through the concrete class. With type 2 only the
			// SearchCourseListFragment branch matches, and a null fragment matches none of them.
			if (fragment instanceof SearchCourseListFragment) {
				((SearchCourseListFragment) fragment).refreshByKey(keyword);
			}
			if (fragment instanceof SearchKnowledgeFragment) {
				((SearchKnowledgeFragment) fragment).refreshByKey(keyword);
			}
			if (fragment instanceof TopicListFragment) {
				((TopicListFragment) fragment).refreshByKey(keyword);
			}
			if (fragment instanceof SearchGoodsListFragment) {
				((SearchGoodsListFragment) fragment).refreshByKey(keyword);
			}
		}
	}

}

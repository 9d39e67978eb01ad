/*
 * Result screen for a goods search: it takes the key from the "key" extra, shows it in the search
 * box and hosts a SearchGoodsListFragment created with that key. Later searches reuse the same
 * fragment through refreshByKey instead of opening another screen. A search can come from the
 * keyboard action or from any non-empty edit of the field.
 */
package cn.melvirio.tieniu.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.EditTextDeleteWatcher;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fourth.fragment.SearchGoodsListFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;

public class SearchGoodsResultActivity extends BaseActivity implements
		TextView.OnEditorActionListener, View.OnClickListener {

	private RelativeLayout rl_top;
	private TextView tv_cancel;
	private EditText et_search;
	private ImageView iv_clear_text;
	/**
	 * Current search key: set from the intent first, then replaced by every later search,
	 * including empty ones.
	 */
	private String key;
	
	private SearchGoodsListFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		key = intent.getStringExtra("key");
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
		// Every non-empty text change runs a search, so each keystroke refreshes the list, while
		// clearing the field runs nothing. The setText below fires this watcher too; if the
		// fragment does not exist yet, searchGoods skips the refresh.
		et_search.addTextChangedListener(new EditTextDeleteWatcher(et_search, iv_clear_text){
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if (!TextUtils.isEmpty(s)) {
					SearchGoodsResultActivity.this.onEditorAction(et_search, EditorInfo.IME_ACTION_SEARCH, null);
				}
			}
		});
		tv_cancel.setOnClickListener(this);
		
		et_search.setText(key);
		// Puts the cursor after the prefilled key so typing continues at its end.
		et_search.setSelection(et_search.getText().length());
	}

	@Override
	public void initData() {
		// The fragment receives the starting key here; later keys reach it only through
		// refreshByKey.
		fragment = SearchGoodsListFragment.getInstance(key);
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchGoods(AtyUtils.getText(et_search));
			return true;
		}
		return false;
	}

	private void searchGoods(String key) {
		this.key = key;
		// An empty key shows the field's hint as a toast and leaves the list as it is.
		if (TextUtils.isEmpty(this.key)) {
			AtyUtils.showShort(mActivity, et_search.getHint(), false);
		} else {
			// Skipped while the fragment is still null, so a search before initData changes only
			// the stored key.
			if (fragment != null) {
				fragment.refreshByKey(this.key);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (FastClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_cancel:
			back(v);
			break;
		}
	}
}

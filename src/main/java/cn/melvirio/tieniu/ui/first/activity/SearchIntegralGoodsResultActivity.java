/*
 * Shows a searchable list of integral goods. The "key" extra fills the search box and seeds a
 * SearchIntegralGoodsListFragment, and later edits re-run the search on that same fragment. Each
 * non-empty text change and each keyboard search action goes through onEditorAction into
 * searchIntegralGoods, which stores the key and asks the fragment to refresh. The cancel label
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
import cn.melvirio.tieniu.ui.first.fragment.SearchIntegralGoodsListFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;

public class SearchIntegralGoodsResultActivity extends BaseActivity implements
		OnEditorActionListener, OnClickListener {

	private RelativeLayout rl_top;
	private TextView tv_cancel;
	private EditText et_search;
	private ImageView iv_clear_text;

	/**
	 * Current search text. It starts as the intent extra, so it is null when that extra is absent,
	 * and each search overwrites it.
	 */
	private String key;
	private SearchIntegralGoodsListFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		key = intent.getStringExtra("key");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_search_integral_goods_result);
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
		// The watcher searches on every non-empty change, so results follow typing. Clearing the
		// box triggers nothing, so only the keyboard search action can reach the empty-text hint
		// toast.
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

		// Setting the text also fires the watcher. If the fragment does not exist yet,
		// searchIntegralGoods skips the refresh, and the fragment gets the key from getInstance
		// instead.
		et_search.setText(key);
		// Moves the cursor after the prefilled text, for example to position 5 for a
		// five-character key.
		et_search.setSelection(et_search.getText().length());
	}

	@Override
	public void initData() {
		fragment = SearchIntegralGoodsListFragment.getInstance(key);
		mFragmentManager.beginTransaction()
				.replace(R.id.rl_fragment, fragment).commit();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v.getId() == R.id.et_search) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				searchIntegralGoods(AtyUtils.getText(et_search));
				return true;
			}
		}
		return false;
	}

	private void searchIntegralGoods(String key) {
		this.key = key;
		// Empty input shows the field's hint as a short toast, and the fragment is not refreshed.
		if (TextUtils.isEmpty(this.key)) {
			AtyUtils.showShort(mActivity, et_search.getHint(), false);
		} else {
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
		case R.id.tv_cancel:// 取消
			back(v);
			break;
		}
	}

}

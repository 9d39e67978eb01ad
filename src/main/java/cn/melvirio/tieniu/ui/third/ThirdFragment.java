/*
 * Hosts two switchable child screens, a recommended circle list and the user's own circles, chosen
 * by two radio buttons over one container, plus a search entry. Checking a button goes through
 * onCheckedChanged to setTabSelection, which hides both children, then adds the chosen one the
 * first time or shows it and calls notifyData, and commits. The mine tab needs a login; without
 * one the login screen opens and the recommend tab is checked again. Child references are saved
 * and restored through the fragment manager so a recreated host reuses them rather than adding new
 * copies.
 */
package cn.melvirio.tieniu.ui.third;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.ui.third.activity.CircleSearchActivity;
import cn.melvirio.tieniu.ui.third.fragment.CircleMineFragment;
import cn.melvirio.tieniu.ui.third.fragment.CircleRecommendFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.squareup.otto.Subscribe;

public class ThirdFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

	private RelativeLayout rl_top;
	private RadioButton btn_circle_recommend;
	private RadioButton btn_circle_mine;
	private TextView tv_search;

	private CircleRecommendFragment fragment1;
	private CircleMineFragment fragment2;

	/**
	 * Starts at 0, so the first setTabSelection(1) from initData always passes the equality check;
	 * it is also sent as the "index" extra to the search screen.
	 */
	private int index;// 当前选中的标签索引

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		onGetInstanceState(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_third, container, false);
		return view;
	}

	@Override
	public void initView(View view) {
		rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
		btn_circle_recommend = (RadioButton) view.findViewById(R.id.btn_circle_recommend);
		btn_circle_mine = (RadioButton) view.findViewById(R.id.btn_circle_mine);
		tv_search = (TextView) view.findViewById(R.id.tv_search);
		AtyUtils.setPaddingTop(mActivity, rl_top);

		btn_circle_recommend.setOnCheckedChangeListener(this);
		btn_circle_mine.setOnCheckedChangeListener(this);
		tv_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!FastClickUtil.isFastClick()){
					startActivity(new Intent(mActivity, CircleSearchActivity.class).putExtra("index", index));
				}
			}
		});
	}

	@Override
	public void initData() {
		btn_circle_recommend.setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Fires for both the newly checked and the unchecked button, setting the chosen label to
		// 18 and the other to 16; only the checked one switches tabs.
		buttonView.setTextSize(isChecked ? 18 : 16);
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.btn_circle_recommend:
				setTabSelection(1);
				break;
			case R.id.btn_circle_mine:
				if (isLogin()) {
					setTabSelection(2);
				} else {
					toLoginActivity();
					// After 300 ms the recommend button is checked again; when recommend was
					// already showing, index is still 1, so setTabSelection(1) changes nothing and
					// that child stays visible.
					btn_circle_recommend.postDelayed(new Runnable() {
						@Override
						public void run() {
							btn_circle_recommend.setChecked(true);
						}
					}, 300);
				}
				break;
			}
		}
	}

	private void setTabSelection(int index) {
		// Choosing the current tab again does nothing, so no second add and no extra notifyData
		// call happen.
		if (this.index != index) {
			this.index = index;
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			hideFragments(transaction);
			switch (index) {
			case 1:
				if (fragment1 == null) {
					fragment1 = new CircleRecommendFragment();
					transaction.add(R.id.rl_fragment, fragment1);
				} else {
					transaction.show(fragment1);
					fragment1.notifyData();
				}
				break;
			case 2:
				if (fragment2 == null) {
					fragment2 = new CircleMineFragment();
					transaction.add(R.id.rl_fragment, fragment2);
				} else {
					transaction.show(fragment2);
					fragment2.notifyData();
				}
				break;
			}
			// commitAllowingStateLoss lets the switch run even after the host's state has been
			// saved, though such a change can be lost when state is restored.
			transaction.commitAllowingStateLoss();
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (transaction != null) {
			if (fragment1 != null) {
				transaction.hide(fragment1);
			}
			if (fragment2 != null) {
				transaction.hide(fragment2);
			}
		}
	}

	/**
	 * Called from initFragment so restored children are known before initData reaches
	 * setTabSelection, which adds a new child whenever its field is null.
	 */
	protected void onGetInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			fragment1 = (CircleRecommendFragment) mFragmentManager.getFragment(savedInstanceState, "fragment1");
			fragment2 = (CircleMineFragment) mFragmentManager.getFragment(savedInstanceState, "fragment2");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (fragment1 != null) {
			mFragmentManager.putFragment(outState, "fragment1", fragment1);
		}
		if (fragment2 != null) {
			mFragmentManager.putFragment(outState, "fragment2", fragment2);
		}
	}

	@Subscribe
	public void updateLoginEvent(LoginEvent event) {
		// When a LoginEvent of type 2 arrives while the mine tab is checked, the view falls back
		// to the recommend tab.
		if (event.type == 2) {
			if (btn_circle_mine.isChecked()) {
				btn_circle_recommend.setChecked(true);
			}
		}
	}
}

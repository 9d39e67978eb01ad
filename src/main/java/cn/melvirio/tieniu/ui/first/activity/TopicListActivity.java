/*
 * Shows three topic list pages in a ViewPager with three radio buttons acting as tabs, and keeps
 * the two in step: checking a button moves the pager, and a swipe to a page checks the matching
 * button. The starting tab comes from the "page" extra and is applied 100 ms after the adapter is
 * set. The icon at the top opens MyTopicListActivity for a logged-in user and the login screen
 * otherwise.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.first.fragment.TopicListFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private RelativeLayout rl_top;
	private ImageView iv_back;
	private RadioButton btn_topic_0;
	private RadioButton btn_topic_1;
	private RadioButton btn_topic_2;
	private ViewPager viewPager;
	private ImageView iv_my_topic_list;
	
	/**
	 * Tab index 0 to 2; set first from the intent, then rewritten by onCheckedChanged whenever a
	 * button becomes checked.
	 */
	private int page;// 当前选中的页

	@Override
	public void initIntent(Intent intent) {
		// A missing extra falls back to 0, the first tab.
		page = intent.getIntExtra("page", 0);
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_topic_list);
	}

	@Override
	public void initView() {
		super.initView();
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_topic_0 = (RadioButton) findViewById(R.id.btn_topic_0);
		btn_topic_1 = (RadioButton) findViewById(R.id.btn_topic_1);
		btn_topic_2 = (RadioButton) findViewById(R.id.btn_topic_2);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		iv_my_topic_list = (ImageView) findViewById(R.id.iv_my_topic_list);
		
		// On KitKat and newer the top bar gets a top margin equal to the status bar height so it
		// is not drawn under the status bar; the cast requires rl_top to sit inside a
		// LinearLayout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
			lp.setMargins(0, AtyUtils.getStatusHeight(mActivity), 0, 0);
			rl_top.setLayoutParams(lp);
		}
		
		iv_back.setOnClickListener(this);
		iv_my_topic_list.setOnClickListener(this);
		btn_topic_0.setOnCheckedChangeListener(this);
		btn_topic_1.setOnCheckedChangeListener(this);
		btn_topic_2.setOnCheckedChangeListener(this);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks that FastClickUtil reports as too quick are dropped, so a double tap does not
		// open a screen twice.
		if(!FastClickUtil.isFastClick()){
			switch (v.getId()) {
				case R.id.iv_back:
					back(v);
					break;
				case R.id.iv_my_topic_list:
					if (isLogin()) {
						startActivity(new Intent(mActivity, MyTopicListActivity.class));
					} else {
						toLoginActivity();
					}
					break;
			}
		}
	}

	@Override
	public void initData() {
		
		// Fragment i serves tab i, so the list order must match the button-to-index mapping in
		// onCheckedChanged and onPageSelected.
		List<Fragment> fragmentList = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			fragmentList.add(TopicListFragment.getInstance(i, ""));
		}
		// The offscreen limit equals the page count (3), so every page stays created while swiping
		// between tabs.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
		// For page 0 the pager is already on item 0 and fires no page callback, so the first
		// button is checked directly; for page 1 or 2, setCurrentItem triggers onPageSelected,
		// which checks the matching button.
		viewPager.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (page == 0) {
					btn_topic_0.setChecked(true);
				} else {
					viewPager.setCurrentItem(page);
				}
			}
		}, 100);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The enlarged size marks the checked tab; the unchecked callback shrinks the previous one
		// back.
		buttonView.setTextSize(isChecked ? 18 : 16);
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.btn_topic_0:
					page = 0;
					break;
				case R.id.btn_topic_1:
					page = 1;
					break;
				case R.id.btn_topic_2:
					page = 2;
					break;
			}
			// Breaks the loop with onPageSelected: when the check came from a swipe, the pager is
			// already on this page and is not moved again.
			if (viewPager.getCurrentItem() != page) {
				viewPager.setCurrentItem(page);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		 // Positions map straight to buttons; the isChecked test avoids re-entering
		 // onCheckedChanged when the button is already checked.
		 switch (position) {
			case 0:
				if (!btn_topic_0.isChecked()) {
					btn_topic_0.setChecked(true);
				}
				break;
			case 1:
				if (!btn_topic_1.isChecked()) {
					btn_topic_1.setChecked(true);
				}
				break;
			case 2:
				if (!btn_topic_2.isChecked()) {
					btn_topic_2.setChecked(true);
				}
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}

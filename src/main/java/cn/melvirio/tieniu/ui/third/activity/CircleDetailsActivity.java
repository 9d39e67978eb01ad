/*
 * Shows one circle's details and lets the user join it, browse its posts or open related screens.
 * initData asks the presenter for the details, and setCircleDetails fills the header and rebuilds
 * the pager. The pager has four tabs for members (joinFlag "1") and a single preview list
 * otherwise. onResume refreshes the user's balance for the paid-join dialog. A successful join is
 * posted as a CircleEvent; the matching subscriber relaunches this screen so it reloads in the
 * joined layout.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.CircleDetails;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.dialog.PayBalanceDialog;
import cn.melvirio.tieniu.event.CircleEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.CircleDetailsPresenter;
import cn.melvirio.tieniu.ui.third.fragment.CircleDetailsDynamicListFragment;
import cn.melvirio.tieniu.ui.third.fragment.CircleDetailsTagListFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.CircleDetailsView;
import cn.melvirio.tieniu.widget.MaxLineTextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

// 圈子详情
public class CircleDetailsActivity extends BaseActivity<CircleDetailsPresenter> implements CircleDetailsView, 
		AppBarLayout.OnOffsetChangedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Circle id, taken from a deep-link query parameter when the intent carries a Uri, otherwise
	 * from the "id" extra.
	 */
	private String id;
	private AppBarLayout appBarLayout;
	private Toolbar toolbar;
	private TextView tv_title;
	private ImageView iv_back;
	private ImageView iv_more;
	private ImageView iv_search;
	private ImageView iv_circle_image_bg;
	private ImageView iv_circle_image;
	private TextView tv_circle_name;
	private TextView tv_circle_count;
	private TextView tv_circle_content;
	private LinearLayout ll_circle_instructions;
	private TextView tv_circle_instructions;
	private MaxLineTextView tv_circle_instructions2;
	private View line_fixed;
	private View line_fixed_normal;
	private LinearLayout ll_circle_join;
	private LinearLayout ll_circle_joined;
	private RadioButton btn_circle1;
	private RadioButton btn_circle2;
	private RadioButton btn_circle3;
	private RadioButton btn_circle4;
	private TextView tv_circle_all;
	private ImageView iv_add_dynamic;
	private ViewPager viewPager;

	private TextView tv_circle_join;
	
	/**
	 * Last details from the presenter; null until the first response, and several click paths
	 * check it.
	 */
	private CircleDetails dataBean;
	/**
	 * Reused across refreshes and cleared each time, so the pager is rebuilt from scratch on every
	 * setCircleDetails.
	 */
	private List<Fragment> fragmentList;
	
	@Override
	public void initIntent(Intent intent) {
		Uri data = intent.getData();
		if (data == null) {
			id = intent.getStringExtra("id");
		} else {
			id = data.getQueryParameter("id");
		}
		// Without an id nothing can be loaded, so the screen closes.
		if (TextUtils.isEmpty(id)) {
			finish();
		}
	}

    @Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_circle_details);
	}

	@Override
	public void initView() {
		super.initView();
		tv_circle_join = (TextView) findViewById(R.id.tv_circle_join);
		iv_add_dynamic = (ImageView) findViewById(R.id.iv_add_dynamic);
		
		appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
		appBarLayout.addOnOffsetChangedListener(this);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		AtyUtils.setPaddingTop(mActivity, toolbar);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_circle_image_bg = (ImageView) findViewById(R.id.iv_circle_image_bg);
		iv_circle_image = (ImageView) findViewById(R.id.iv_circle_image);
		tv_circle_name = (TextView) findViewById(R.id.tv_circle_name);
		tv_circle_count = (TextView) findViewById(R.id.tv_circle_count);
		tv_circle_content = (TextView) findViewById(R.id.tv_circle_content);
		ll_circle_instructions = (LinearLayout) findViewById(R.id.ll_circle_instructions);
		tv_circle_instructions = (TextView) findViewById(R.id.tv_circle_instructions);
		tv_circle_instructions2 = (MaxLineTextView) findViewById(R.id.tv_circle_instructions2);
		int colorTextDarkerGray = ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray);
		tv_circle_instructions2.setTextColor(colorTextDarkerGray);
		tv_circle_instructions2.setTextSize(14);
		tv_circle_instructions2.setContentGravity(Gravity.RIGHT);
		// Arrow suffixes for the instructions text, passed to the collapsing MaxLineTextView.
		tv_circle_instructions2.setSuffix(" ↑", " ↓");
		line_fixed = findViewById(R.id.line_fixed);
		line_fixed_normal = findViewById(R.id.line_fixed_normal);
		ll_circle_join = (LinearLayout) findViewById(R.id.ll_circle_join);
		ll_circle_joined = (LinearLayout) findViewById(R.id.ll_circle_joined);
		btn_circle1 = (RadioButton) findViewById(R.id.btn_circle1);
		btn_circle2 = (RadioButton) findViewById(R.id.btn_circle2);
		btn_circle3 = (RadioButton) findViewById(R.id.btn_circle3);
		btn_circle4 = (RadioButton) findViewById(R.id.btn_circle4);
		tv_circle_all = (TextView) findViewById(R.id.tv_circle_all);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		iv_back.setOnClickListener(this);
		tv_circle_join.setOnClickListener(this);
		iv_add_dynamic.setOnClickListener(this);
		iv_more.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		tv_circle_all.setOnClickListener(this);
		
		// Checked before the listeners are attached, so this initial check does not fire
		// onCheckedChanged.
		btn_circle1.setChecked(true);
		btn_circle1.setOnCheckedChangeListener(this);
		btn_circle2.setOnCheckedChangeListener(this);
		btn_circle3.setOnCheckedChangeListener(this);
		btn_circle4.setOnCheckedChangeListener(this);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// verticalOffset is zero or negative while the bar collapses, so its absolute value is the
		// distance scrolled.
		int offset = Math.abs(verticalOffset);
		int scrollRange = appBarLayout.getTotalScrollRange();
		// Icons switch from white to dark after two fifths of the range; with a range of 500 the
		// threshold is 200 (integer math), so offset 250 gives dark icons.
		if (offset < scrollRange * 2 / 5) {
			iv_back.setImageResource(R.drawable.back_white);
			iv_more.setImageResource(R.drawable.topic_talk_more_white);
			iv_search.setImageResource(R.drawable.search_circle_white);
		} else {
			iv_back.setImageResource(R.drawable.back_black);
			iv_more.setImageResource(R.drawable.topic_talk_more);
			iv_search.setImageResource(R.drawable.search_circle);
		}
		// The toolbar fades from transparent to opaque white with collapse; offset 250 of 500
		// gives scale 0.5 and alpha 127.
		float scale = (offset + 0f) / scrollRange;
		int alpha = (int) (scale * 255);
		toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
		// Title and divider appear only when fully collapsed, meaning offset equals the whole
		// range.
		tv_title.setVisibility(offset == scrollRange ? View.VISIBLE : View.GONE);
		line_fixed.setVisibility(offset == scrollRange ? View.VISIBLE : View.GONE);
	}

	@Override
	public CircleDetailsPresenter initPresenter() {
		return new CircleDetailsPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getCircleDetails(id);
	}

	@Override
	public void setCircleDetails(CircleDetails data) {
		dataBean = data;
		if (dataBean != null) {
			tv_title.setText(dataBean.quanziTitle);
			// joinFlag "1" marks a member; it decides every visibility below and which fragments
			// the pager gets.
			tv_circle_join.setVisibility(TextUtils.equals(dataBean.joinFlag, "1") ? View.GONE : View.VISIBLE);
			// The label set here also picks the join path in onClick: the two free labels call
			// joinCircle directly, and any other label opens the payment dialog. Changing this
			// text changes that behaviour.
			if (TextUtils.equals((String) SpUtils.getData(mActivity, "user_is_vip", "0"), "1")) {
				tv_circle_join.setText("VIP会员免费加入");
			} else if (TextUtils.equals(dataBean.quitFlag, "1")) {
				tv_circle_join.setText("加入圈子");
			} else {
				// A positive price gives a priced label; a price of 0 or less gives the free
				// label.
				tv_circle_join.setText(dataBean.getCirclePrice() > 0 ? 
						("¥" + API.get2Point(dataBean.getCirclePrice()) + "元加入圈子") : "加入圈子");
			}
			iv_add_dynamic.setVisibility(TextUtils.equals(dataBean.joinFlag, "1") ? View.VISIBLE : View.GONE);
			iv_more.setVisibility(TextUtils.equals(dataBean.joinFlag, "1") ? View.VISIBLE : View.INVISIBLE);
			iv_search.setVisibility(TextUtils.equals(dataBean.joinFlag, "1") ? View.VISIBLE : View.INVISIBLE);
			// The "" prefix turns a null URL field into the string "null" rather than passing null
			// to the loader.
			AfApplication.imageLoader.loadImage("" + dataBean.quanziImg3, iv_circle_image_bg);
			AfApplication.imageLoader.loadImage("" + dataBean.quanziImg2, iv_circle_image);
			tv_circle_name.setText(dataBean.quanziTitle);
			tv_circle_count.setText(API.getFormatCount(dataBean.quanziUserCount) + "成员  " + 
					API.getFormatCount(dataBean.quanziTopicCount) + "话题");
			tv_circle_content.setText(dataBean.quanziSubTitle);
			ll_circle_instructions.setVisibility(TextUtils.equals(dataBean.joinFlag, "1") ? View.GONE : View.VISIBLE);
			tv_circle_instructions.setText(dataBean.quanziJoinInfo);
			tv_circle_instructions2.setText(dataBean.id, dataBean.quanziJoinInfo, false, 0);
			ll_circle_join.setVisibility(TextUtils.equals(dataBean.joinFlag, "1") ? View.GONE : View.VISIBLE);
			ll_circle_joined.setVisibility(TextUtils.equals(dataBean.joinFlag, "1") ? View.VISIBLE : View.GONE);
			if (fragmentList == null) {
				fragmentList = new ArrayList<Fragment>();
			}
			fragmentList.clear();
			if (TextUtils.equals(dataBean.joinFlag, "1")) {
				// Types 1 to 3 match tabs 1 to 3, and the tag list is tab 4, in the order
				// onCheckedChanged maps buttons to positions.
				CircleDetailsDynamicListFragment fragment1 = CircleDetailsDynamicListFragment.getInstance(1, id);
				fragment1.setImageView(iv_add_dynamic);
				fragmentList.add(fragment1);
				fragmentList.add(CircleDetailsDynamicListFragment.getInstance(2, id));
				fragmentList.add(CircleDetailsDynamicListFragment.getInstance(3, id));
				fragmentList.add(CircleDetailsTagListFragment.getInstance(id));
			} else {
				// 未加入时只显示预览列表
				CircleDetailsDynamicListFragment fragment = 
						CircleDetailsDynamicListFragment.getInstance(0, id);
				// Non-members get the preview list the details response already carries, under
				// type 0.
				fragment.setCircleDynamicList(dataBean.yuLanList);
				fragmentList.add(fragment);
			}
			viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Runs for both the newly checked and the unchecked button, enlarging the selected tab
		// label to 16 and shrinking the other to 14.
		buttonView.setTextSize(isChecked ? 16 : 14);
		if (isChecked) {
			int position = 0;
			switch (buttonView.getId()) {
			case R.id.btn_circle1:
				position = 0;
				break;
			case R.id.btn_circle2:
				position = 1;
				break;
			case R.id.btn_circle3:
				position = 2;
				break;
			case R.id.btn_circle4:
				position = 3;
				break;
			}
			// Skipping the call when the page already matches stops a loop with onPageSelected,
			// which checks buttons in turn.
			if (viewPager.getCurrentItem() != position) {
				viewPager.setCurrentItem(position);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			// Mirrors a swipe back onto the tab buttons; the isChecked guard avoids re-entering
			// onCheckedChanged needlessly.
			if (!btn_circle1.isChecked()) {
				btn_circle1.setChecked(true);
			}
			break;
		case 1:
			if (!btn_circle2.isChecked()) {
				btn_circle2.setChecked(true);
			}
			break;
		case 2:
			if (!btn_circle3.isChecked()) {
				btn_circle3.setChecked(true);
			}
			break;
		case 3:
			if (!btn_circle4.isChecked()) {
				btn_circle4.setChecked(true);
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	private double niuCoin; // 用户余额
	
	/**
	 * The balance is fetched on every resume, so niuCoin is current after the user tops up
	 * elsewhere.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mPresenter.getUserInfo(mActivity);
	}

	@Override
	public void setUserInfo(UserInfo user) {
		if (user != null) {
			niuCoin = user.getUserBalance();
		}
	}

	@Override
	public void onClick(View v) {
		if (FastClickUtil.isFastClick()) {
			return;
		}
		// Back needs no login; every other button below requires a logged-in user.
		if (v.getId() == R.id.iv_back) {
			back(v);
			return;
		}
		if (!isLogin()) {
			toLoginActivity();
			return;
		}
		switch (v.getId()) {
		case R.id.iv_more:
			startActivity(new Intent(mActivity, CircleDetailsInfoActivity.class)
					.putExtra("id", id)
					.putExtra("dataBean", dataBean));
			break;
		case R.id.iv_search:
			startActivity(new Intent(mActivity, CircleSearchActivity.class)
					.putExtra("id", id));
			break;
		case R.id.tv_circle_all:
			startActivity(new Intent(mActivity, CircleDynamicListActivity.class).putExtra("id", id));
			break;
		case R.id.iv_add_dynamic:
			startActivity(new Intent(mActivity, AddDynamicActivity.class)
					.putExtra("circleId", dataBean.id)
					.putExtra("circleName", dataBean.quanziTitle));
			break;
		case R.id.tv_circle_join:
			// Clicks before the details load are ignored because the join mode and price come from
			// dataBean.
			if (dataBean != null) {
				// 免费加入直接请求，付费加入需先输入支付密码
				if (TextUtils.equals(AtyUtils.getText(tv_circle_join), "加入圈子") || 
						TextUtils.equals(AtyUtils.getText(tv_circle_join), "VIP会员免费加入")) {
					mPresenter.joinCircle(id, "");
				} else {
					new PayBalanceDialog(mActivity, new OnCallbackListener() {
						@Override
						public void onCallback(int type, Object... obj) {
							// A type of -1 means the dialog ended without a password; otherwise
							// obj[0] holds the password passed to joinCircle.
							if (type != -1) {
								String paypwd = (String) obj[0];
								mPresenter.joinCircle(id, paypwd);
							}
						}
					}).showPayBalanceDialog("加入圈子", dataBean.getCirclePrice(), niuCoin, API.getSecondsTime(null));
				}
			}
			break;
		}
	}

	@Override
	public void joinCircleSuccess(String id) {
		// Broadcast instead of refreshing directly, so other subscribers to CircleEvent learn of
		// the join as well.
		BusProvider.getInstance().post(new CircleEvent(1, id));
	}

	@Subscribe
	public void updateCircleEvent(CircleEvent event) {
		// Events for other circles, or those arriving before details load, are ignored.
		if (dataBean != null && TextUtils.equals(dataBean.id, event.id)) {
			switch (event.type) {
			case 1:
			case 2:
				initData();
				// Types 1 and 2 restart this screen with the same id and no transition animation,
				// so it is rebuilt with the new membership state.
				startActivity(new Intent(mActivity, CircleDetailsActivity.class).putExtra("id", id));
				finish();
				overridePendingTransition(0, 0);
				break;
			}
		}
	}
	
	@Subscribe
	public void updateLoginEvent(LoginEvent event) {
		// Login can change membership fields, so the details are requested again.
		initData();
	}
}

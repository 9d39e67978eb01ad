/*
 * Balance screen: it shows the user's balance and reloads it from the presenter each time the
 * screen resumes, so returning from recharge or any other screen shows a fresh value. The title
 * menu opens the balance record list with type 3, and the top-up text opens the recharge screen.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.UserInfoPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UserInfoView;

/**
 * 我的牛币
 */
public class UserBalanceActivity extends BaseActivity<UserInfoPresenter> implements UserInfoView {

	private TextView tv_balance,tv_top_up;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("我的牛币")
				.setMenuText("牛币明细")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					
					@Override
					public void onClickMenu(View v) {
						if (FastClickUtil.isFastClick()) {
							return;
						}
						startActivity(new Intent(mActivity, BalanceRecordListActivity.class)
							.putExtra("type", 3));
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_user_balance);
	}

	@Override
	public void initView() {
		super.initView();
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_top_up = (TextView) findViewById(R.id.tv_top_up);
		tv_top_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (FastClickUtil.isFastClick()) {
					return;
				}
				startActivity(new Intent(mActivity, RechargeBalanceActivity.class));
			}
		});
	}

	@Override
	public UserInfoPresenter initPresenter() {
		return new UserInfoPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	/**
	 * Loading is left to onResume, which also runs on first display, so fetching here as well
	 * would send the request twice.
	 */
	@Override
	public void initData() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mPresenter.getUserInfo(mActivity);
	}

	@Override
	public void setUserInfo(UserInfo user) {
		if (user != null) {
			// The balance is shown as formatted by API.get2Point; a null user leaves the previous
			// text in place.
			tv_balance.setText(API.get2Point(user.getUserBalance()));
		}
	}
}

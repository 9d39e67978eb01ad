/*
 * Host screen for the address list: it reads an isReturn flag from the intent, hands it to
 * UserAddressListFragment, and routes the title bar's add button to that fragment.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fifth.fragment.UserAddressListFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;

/**
 * 用户地址列表：选择、管理收货地址
 */
public class UserAddressListActivity extends BaseActivity {

	private boolean isReturn;
	private UserAddressListFragment fragment;
	
	@Override
	public void initIntent(Intent intent) {
		// Defaults to false when the caller does not set the extra.
		isReturn = intent.getBooleanExtra("isReturn", false);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("收货地址")
				.setMenuImage(R.drawable.add_address)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
							
					@Override
					public void onClickMenu(View v) {
						if (FastClickUtil.isFastClick()) {
							return;
						}
						// fragment stays null until initData runs, and a tap before then is
						// ignored.
						if (fragment != null) {							
							fragment.addUserAddress(null);
						}
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void initData() {
		fragment = UserAddressListFragment.getInstance(isReturn);
		// replace puts this one fragment into fl_fragment, swapping out any fragment already
		// there.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}

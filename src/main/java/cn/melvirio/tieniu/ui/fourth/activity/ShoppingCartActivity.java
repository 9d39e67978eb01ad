/*
 * Shopping cart screen hosting a ShoppingCartFragment. The title-bar menu toggles an edit mode
 * that the activity tracks in isEdited and pushes to the fragment. A VIP banner image opens
 * UserVipCenterActivity and is hidden for users whose stored VIP flag is "1".
 */
package cn.melvirio.tieniu.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.ui.fourth.fragment.ShoppingCartFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;

public class ShoppingCartActivity extends BaseActivity {

	private ShoppingCartFragment fragment;
	private boolean isEdited;//是否编辑
	private ImageView iv_open_vip;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("购物车")
				.setMenuText("编辑")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						if (FastClickUtil.isFastClick()) {
							return;
						}
						// Each tap flips the mode and its label between "完成" and "编辑"; the cast
						// relies on the menu view being a TextView.
						isEdited = !isEdited;
						TextView tv = (TextView) v;
						tv.setText(isEdited ? "完成" : "编辑");
						// Before initData has created the fragment, only the flag and the label
						// change.
						if (fragment != null) {
							fragment.setEdited(isEdited);
						}
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_shopping_cart);
	}

	@Override
	public void initView() {
		super.initView();
		iv_open_vip = (ImageView) findViewById(R.id.iv_open_vip);
		iv_open_vip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FastClickUtil.isFastClick()) {
					return;
				}
				startActivity(new Intent(mActivity, UserVipCenterActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so coming back from the VIP center updates the banner. A
		// stored "1" hides it, and any other value, including the default "0" when nothing is
		// saved, shows it.
		String vipFlag = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
		iv_open_vip.setVisibility(TextUtils.equals(vipFlag, "1") ? View.GONE : View.VISIBLE);
	}

	@Override
	public void initData() {
		fragment = new ShoppingCartFragment();
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}
}

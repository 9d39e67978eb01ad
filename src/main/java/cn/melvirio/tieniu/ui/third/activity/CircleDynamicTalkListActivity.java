/*
 * Hosts a reply list for the id extra, choosing the fragment by the int type extra: 0 gives
 * CircleDynamicTalkListFragment and 1 gives CourseTalkListFragment. Any other type leaves fragment
 * null, so nothing is added to fl_fragment.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.ui.first.fragment.CourseTalkListFragment;
import cn.melvirio.tieniu.ui.third.fragment.CircleDynamicTalkListFragment;

public class CircleDynamicTalkListActivity extends BaseActivity {

	private String id;
	private int type;
	
	private BaseRecyclerFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		this.id = intent.getStringExtra("id");
		if (TextUtils.isEmpty(id)) {
			finish();
		}
		// A missing type extra reads as 0, which gives the circle reply list.
		this.type = intent.getIntExtra("type", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_black)
				.setTitle("全部留言")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		if (type == 0) {
			fragment = CircleDynamicTalkListFragment.getInstance(id);
		} else if (type == 1) {
			fragment = CourseTalkListFragment.getInstance(id);
		}
		if (fragment != null) {
			mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
		}
	}
}

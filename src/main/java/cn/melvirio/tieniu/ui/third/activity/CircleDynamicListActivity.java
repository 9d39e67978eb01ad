/*
 * Hosts a post-list fragment in fl_fragment, chosen by the id extra: id "-1" gets a
 * UserPostListFragment, and any other id gets a CircleDynamicListFragment with the optional
 * tag_name. The title is built from the same two values, and setDynamicCount adds a total to it.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.base.BaseRecyclerFragment2;
import cn.melvirio.tieniu.ui.third.fragment.CircleDynamicListFragment;
import cn.melvirio.tieniu.ui.third.fragment.UserPostListFragment;

public class CircleDynamicListActivity extends BaseActivity {

	private String id;
	private String tag_name;
	
	private BaseRecyclerFragment2 fragment;

	@Override
	public void initIntent(Intent intent) {
		this.id = intent.getStringExtra("id");
		if (TextUtils.isEmpty(id)) {
			finish();
		}
		this.tag_name = intent.getStringExtra("tag_name");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_black)
				.setTitle(TextUtils.isEmpty(tag_name) ? (TextUtils.equals(id, "-1") ? "我的帖子" : "全部帖子") : ("#" + tag_name))
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		if (TextUtils.equals(id, "-1")) {
			fragment = UserPostListFragment.getInstance(id);
		} else {
			fragment = CircleDynamicListFragment.getInstance(id, tag_name);
		}
		if (fragment != null) {
			mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
		}
	}
	
	/**
	 * Only the untagged title for an id other than "-1" gets a count; e.g. count 12 adds "（12）" to
	 * the end. The cast expects the DefaultTitlebar built in initTitlebar.
	 */
	public void setDynamicCount(int count) {
		if (TextUtils.isEmpty(tag_name) && !TextUtils.equals(id, "-1")) {
			((DefaultTitlebar) titlebar).tv_title.setText("全部帖子（" + count + "）");
		}
	}
}

/*
 * Hosts the purchased-course list. It sets a titlebar with a back image and a title, and initData
 * places a new UserBuyCourseListFragment into fl_fragment.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fifth.fragment.UserBuyCourseListFragment;

/**
 * 我的课程 - 我的购买
 */
public class UserBuyCourseListActivity extends BaseActivity {

    private UserBuyCourseListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的购买")
                .create();
    }

    /**
     * Sets no layout of its own; the page content is the fragment placed in fl_fragment.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        fragment = new UserBuyCourseListFragment();
        // replace() removes any fragment already in fl_fragment before adding this one.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}

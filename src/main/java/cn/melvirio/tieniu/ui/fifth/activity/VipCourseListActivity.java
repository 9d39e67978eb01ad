/*
 * Shows the exclusive course list by placing a VipCourseListFragment below a titlebar with a back
 * icon; initContent sets no layout of its own.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fifth.fragment.VipCourseListFragment;

/** 专享课程列表 */
public class VipCourseListActivity extends BaseActivity {

    private VipCourseListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("专享课程").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // Uses replace so the fl_fragment container holds only this fragment.
        fragment = new VipCourseListFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}

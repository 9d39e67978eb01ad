/*
 * Shows a screen with a back-arrow title bar titled "我参与的", and its body is a TopicListFragment
 * built with the arguments 4 and an empty string.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.first.fragment.TopicListFragment;

/**
 * 我参与的主题
 */
public class MyTopicListActivity extends BaseActivity {

    private TopicListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("我参与的")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        fragment = TopicListFragment.getInstance(4, "");
        // replace swaps out whatever already sits in fl_fragment instead of stacking a second
        // fragment on top.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

}

/*
 * Hosts an ExcellentCircleDynamicListFragment under a 精华话题 titlebar, added in initData, and asks
 * that fragment to refresh whenever a LoginEvent reaches updateLoginEvent.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.ui.third.fragment.ExcellentCircleDynamicListFragment;

import com.squareup.otto.Subscribe;

public class ExcellentCircleDynamicListActivity extends BaseActivity {

    /**
     * Assigned in initData; updateLoginEvent ignores events that arrive before then.
     */
    private ExcellentCircleDynamicListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("精华话题")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        fragment = new ExcellentCircleDynamicListFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    /**
     * Otto delivers LoginEvent here only while this activity is registered on the bus.
     */
    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        if (fragment != null) {
            fragment.refresh();
        }
    }

}

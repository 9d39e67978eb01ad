/*
 * Shows the full list of this month's activities by placing MonthAllFragment into fl_fragment
 * beneath a title bar with a back arrow. initContent sets no layout of its own.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.first.fragment.MonthAllFragment;

/**
 * 本月限期活动 - 查看全部
 */
public class MonthAllActivity extends BaseActivity {

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.back_black)
                .setTitle("本月全部").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // The fragment is added in initData, after the title bar is built.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new MonthAllFragment()).commit();
    }

}

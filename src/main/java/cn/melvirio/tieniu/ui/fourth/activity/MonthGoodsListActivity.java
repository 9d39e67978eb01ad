/*
 * Hosts MonthGoodsListFragment under a back-button title bar titled "近期最新". initContent sets no
 * layout of its own, and initData places a new fragment into fl_fragment with replace(), so the
 * container holds just that one list.
 */
package cn.melvirio.tieniu.ui.fourth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fourth.fragment.MonthGoodsListFragment;

public class MonthGoodsListActivity extends BaseActivity {


    private MonthGoodsListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black).setTitle("近期最新")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }


    @Override
    public void initData() {
        fragment=new MonthGoodsListFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}

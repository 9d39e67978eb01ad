/*
 * Holds a single list fragment for the points mall. The "type" extra picks both the title and the
 * fragment: 0 and 2 show a goods list, and 1 shows a course list that receives the "isVip" extra.
 * The fragment is put in the fl_fragment container.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.ui.first.fragment.SortIntegralCourseListFragment;
import cn.melvirio.tieniu.ui.first.fragment.SortIntegralGoodsListFragment;

/**
 * 积分商城-商品、课程列表
 */
public class IntegralGoodsCourseListActivity extends BaseActivity {

    private int type;
    private String isVip;

    @Override
    public void initIntent(Intent intent) {
        // type defaults to 0, the goods list, when the extra is absent. isVip stays null when its
        // extra is missing.
        type = intent.getIntExtra("type", 0);
        isVip = intent.getStringExtra("isVip");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        String title = "";
        // Types 0 and 2 share the goods title. Any other value leaves the title empty.
        switch (type) {
            case 0:
                title = "商品列表";
                break;
            case 1:
                title = "课程列表";
                break;
            case 2:
                title = "商品列表";
                break;
        }
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(title)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    private BaseRecyclerFragment fragment;

    @Override
    public void initData() {
        // Types 0 and 2 both use SortIntegralGoodsListFragment and are told apart only by the type
        // passed in. An unknown type leaves fragment null, so nothing is committed.
        if (type == 0) {
            fragment = SortIntegralGoodsListFragment.getInstance(type);
        } else if (type == 1) {
            fragment = new SortIntegralCourseListFragment(isVip);
        } else if (type == 2) {
            fragment = SortIntegralGoodsListFragment.getInstance(type);
        }
        if (fragment != null) {
            mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
        }
    }

}

/*
 * Lists the goods of one category. The "categoryName" extra becomes the title, the "categoryId"
 * extra is handed to a CategoryGoodsListFragment placed in fl_fragment, and the title bar's search
 * icon opens SearchGoodsActivity.
 */
package cn.melvirio.tieniu.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fourth.fragment.CategoryGoodsListFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;

public class CategoryGoodsListActivity extends BaseActivity {

    private CategoryGoodsListFragment fragment;
    /**
     * The "" defaults are replaced in initIntent, where getStringExtra returns null for a missing
     * extra.
     */
    private String categoryId = "";
    private String categoryName = "";

    @Override
    public void initIntent(Intent intent) {
        categoryId = intent.getStringExtra("categoryId");
        categoryName = intent.getStringExtra("categoryName");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(categoryName)
                .setMenuImage(R.drawable.icon_find_search)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                    @Override
                    public void onClickMenu(View v) {
                        // Drops rapid repeat taps so the search screen opens only once.
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        startActivity(new Intent(mActivity, SearchGoodsActivity.class));
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        fragment = CategoryGoodsListFragment.getInstance(categoryId);
        // replace keeps a single list fragment in the container.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}

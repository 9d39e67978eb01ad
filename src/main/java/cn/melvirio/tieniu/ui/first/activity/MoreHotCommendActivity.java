/*
 * Opens the list of popular recommendations for one category. The static starter packs the id and
 * an isIntegral flag into extras, initIntent reads them back, and initData passes them to
 * MoreHotCommendFragment.getInstance. The flag decides whether the id is a category id or a
 * points-goods category id.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.first.fragment.MoreHotCommendFragment;

/**
 * 编辑的活动分类的热门活动推荐的更多activity
 */
public class MoreHotCommendActivity extends BaseActivity {

    /**
     * Category id, or points-goods category id when isIntegral is true; it is null when the extra
     * is absent.
     */
    private String id;
    /**
     * Defaults to false when the extra is missing, so the id is then treated as a category id.
     */
    private boolean isIntegral;

    /**
     * 开启此页面
     *
     * @param id categoryId-分类的id integralGoodsCategoryId-积分商品分类的id
     */
    public static void startMoreHotCommendActivity(String id, boolean isIntegral) {
        // The activity is started from the application context rather than from an activity.
        Intent intent = new Intent();
        intent.setClass(MyApplication.app, MoreHotCommendActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isIntegral", isIntegral);
        MyApplication.app.startActivity(intent);
    }

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        id = intent.getStringExtra("id");
        isIntegral = intent.getBooleanExtra("isIntegral", false);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.back_black)
                .setTitle("热门推荐").create();
    }


    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // The values read in initIntent are handed to the fragment, which uses them to pick its
        // list.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, MoreHotCommendFragment.getInstance(id, isIntegral)).commit();
    }

}

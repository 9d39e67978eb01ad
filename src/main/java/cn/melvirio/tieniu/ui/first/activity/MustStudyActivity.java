/*
 * Shows the must-learn list for one of two audiences, chosen by an int type. The value is put in
 * extras by the static starter, read back in initIntent, and then used for both the title and
 * MustStudyFragment.getInstance.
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
import cn.melvirio.tieniu.ui.first.fragment.MustStudyFragment;

/**
 * 男生必学
 * 女生必学
 */
public class MustStudyActivity extends BaseActivity {

    /**
     * Any value other than 1 selects the second audience.
     */
    private int type; // 1-男生必学，其他-女生必学

    /**
     * 开启此页面
     *
     * @param type 1-男生必学，其他-女生必学
     */
    public static void startMustStudyActivity(int type) {
        Intent intent = new Intent();
        intent.setClass(MyApplication.app, MustStudyActivity.class);
        intent.putExtra("type", type);
        MyApplication.app.startActivity(intent);
    }

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing extra defaults to 1.
        type = intent.getIntExtra("type", 1);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // The title depends on type, so it is right only when initIntent has already run; type 0
        // would give the other title.
        return new DefaultTitlebar.Builder(this).setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.back_black)
                .setTitle(type == 1 ? "男生必学" : "女生必学").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // The same type is handed to the fragment, so the list matches the title.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, MustStudyFragment.getInstance(type)).commit();
    }

}

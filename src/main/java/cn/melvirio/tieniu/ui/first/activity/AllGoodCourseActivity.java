/*
 * Shows AllGoodCourseFragment under a titled bar with a back arrow. initContent sets no layout of
 * its own, and initData puts the fragment into the R.id.fl_fragment container, so the activity's
 * view must contain that id.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.first.fragment.AllGoodCourseFragment;

public class AllGoodCourseActivity extends BaseActivity {

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.back_black)
                .setTitle("精品课")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // replace rather than add removes any fragment already in the container, so a repeated
        // initData leaves a single one.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new AllGoodCourseFragment()).commit();
    }
}

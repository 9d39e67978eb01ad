/*
 * Full-screen host for a list of special-column or micro courses: the starter passes a title, a
 * category and a course type as extras, initIntent reads them back, the title bar shows the given
 * title and initData places AllSpecialAndMicroCourseListFragment in fl_fragment with the category
 * and type. The title bar depends on the title read in initIntent, so that call has to come first.
 */
package cn.melvirio.tieniu.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.CourseClassifyList;
import cn.melvirio.tieniu.ui.second.fragment.AllSpecialAndMicroCourseListFragment;

public class SpecialAndMicroCourseListActivity extends BaseActivity {

    /**
     * The title is passed separately instead of coming from the category, so one category can
     * appear under different headings.
     */
    public static void startSpecialAndMicroCourseListActivity(String title, CourseClassifyList data, int courseType) {
        Intent intent = new Intent();
        intent.setClass(MyApplication.app, SpecialAndMicroCourseListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", data);
        intent.putExtra("courseType", courseType);
        MyApplication.app.startActivity(intent);
    }

    private String title;
    private CourseClassifyList data;
    private int courseType;

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        title = intent.getStringExtra("title");
        data = (CourseClassifyList) intent.getSerializableExtra("data");
        // A missing extra gives 0, which the list fragment treats as special-column courses when
        // routing clicks.
        courseType = intent.getIntExtra("courseType", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.back_black)
                .setTitle(title)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // Forwards both category and type, which together choose the server query and the click
        // routing.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, AllSpecialAndMicroCourseListFragment.getInstance(data, courseType)).commit();
    }
}

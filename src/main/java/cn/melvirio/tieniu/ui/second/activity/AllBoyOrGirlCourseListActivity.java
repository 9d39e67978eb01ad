/*
 * Full-screen host for one course category: the static starter puts the category into the intent,
 * initIntent reads it back, the title bar shows its classSubName and initData places
 * AllBoyOrGirlCourseListFragment in fl_fragment. The title needs data, so initIntent has to run
 * before initTitlebar.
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
import cn.melvirio.tieniu.ui.second.fragment.AllBoyOrGirlCourseListFragment;

public class AllBoyOrGirlCourseListActivity extends BaseActivity {

    /**
     * Launches through the application context, so callers need no Activity reference.
     */
    public static void startAllBoyOrGirlCourseListActivity(CourseClassifyList data) {
        Intent intent = new Intent();
        intent.setClass(MyApplication.app, AllBoyOrGirlCourseListActivity.class);
        intent.putExtra("data", data);
        MyApplication.app.startActivity(intent);
    }

    private CourseClassifyList data;

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        // Cast back from the serializable extra written by the starter under the same "data" key.
        data = (CourseClassifyList) intent.getSerializableExtra("data");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.back_black)
                .setTitle(data.classSubName)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // replace, not add, so fl_fragment never holds more than the one list fragment.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, AllBoyOrGirlCourseListFragment.getInstance(data)).commit();
    }
}

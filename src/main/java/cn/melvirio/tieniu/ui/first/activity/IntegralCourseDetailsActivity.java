/*
 * Course detail screen built on CourseSpecialColumnActivity. It keeps that class's behaviour
 * except for its own title and the empty overrides below. It reads the course id from the "id"
 * extra, and the screen finishes at once when that extra is empty or missing.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;

public class IntegralCourseDetailsActivity extends CourseSpecialColumnActivity {

    private String id;

    @Override
    public void initIntent(Intent intent) {
        // A null or empty id finishes the activity, so this screen never shows without a course
        // id.
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("课程详情")
                .create();
    }

    /**
     * These empty overrides skip the parent's content, views and data loading.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

}

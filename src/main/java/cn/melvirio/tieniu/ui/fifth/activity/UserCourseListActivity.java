/*
 * Shows the user's courses in two tabs tied to a two-page ViewPager of UserCourseListFragment,
 * created with 0 and 3. Checking a button moves the pager, and swiping checks the matching button.
 * Each step is guarded by a state check, so the two listeners do not keep triggering each other.
 * The titlebar menu image opens UserBuyCourseListActivity, the purchase list.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fifth.fragment.UserCourseListFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程
 */
public class UserCourseListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    /**
     * btn_course1 maps to page 0 and btn_course2 maps to page 1.
     */
    private RadioButton btn_course1, btn_course2;
    private ViewPager viewPager;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的课程")
                .setMenuImage(R.drawable.course_menu2)
                .setMenuListener(view -> {
                    // Taps for which isFastClick returns true are dropped before the purchase list
                    // is started.
                    if (FastClickUtil.isFastClick()) return;
                    startActivity(new Intent(mActivity, UserBuyCourseListActivity.class));
                }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_course_list);
    }

    @Override
    public void initView() {
        super.initView();
        btn_course1 = (RadioButton) findViewById(R.id.btn_course1);
        btn_course2 = (RadioButton) findViewById(R.id.btn_course2);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Checked before the listeners are set, so onCheckedChanged does not run for this first
        // check.
        btn_course1.setChecked(true);

        btn_course1.setOnCheckedChangeListener(this);
        btn_course2.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // Page 0 is built with 0 and page 1 with 3; the page order follows the order of these
        // adds.
        fragmentList.add(UserCourseListFragment.getInstance(0));
        fragmentList.add(UserCourseListFragment.getInstance(3));
        // A limit of 2 covers the one neighbour each page has, so both pages stay created.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked tab text is 16sp and unchecked tab text is 14sp.
        buttonView.setTextSize(isChecked ? 16 : 14);
        if (isChecked) {
            int item = 0;
            switch (buttonView.getId()) {
                case R.id.btn_course1:
                    item = 0;
                    break;
                case R.id.btn_course2:
                    item = 1;
                    break;
                default:
                    break;
            }
            // setCurrentItem is called only on a real change, so a swipe-driven check does not
            // move the pager again.
            if (viewPager.getCurrentItem() != item) {
                viewPager.setCurrentItem(item);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                // The isChecked test keeps a tap-driven page change from re-checking the same
                // button.
                if (!btn_course1.isChecked()) {
                    btn_course1.setChecked(true);
                }
                break;
            case 1:
                if (!btn_course2.isChecked()) {
                    btn_course2.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

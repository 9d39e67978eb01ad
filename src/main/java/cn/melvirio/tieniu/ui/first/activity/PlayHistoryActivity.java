/*
 * Shows play history in a two-page ViewPager whose pages are PlayHistoryFragment instances built
 * with 0 and 1, under two radio buttons that stay in step with the pager. Checking a button sets
 * page and moves the pager, and selecting a page checks the matching button. Each side checks the
 * current state first, so the two listeners do not keep calling each other. The title bar's menu
 * icon asks the fragment on the current page to delete its log. initView must run before initData,
 * because initData uses the pager and buttons that initView looks up.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.first.fragment.PlayHistoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史
 */
public class PlayHistoryActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioButton btn_article;// 文章
    private RadioButton btn_course;// 课程

    private ViewPager viewPager;

    private List<Fragment> fragmentList;

    /**
     * Starts at 0 and only onCheckedChanged changes it, so the delayed start in initData usually
     * ends up checking the article button.
     */
    private int page;// 0为文章，1为课程

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.back_black)
                .setTitle("播放历史")
                .setMenuImage(R.drawable.ic_delete_search_history)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        ((PlayHistoryFragment) fragmentList.get(viewPager.getCurrentItem())).delPlayLog();
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_play_history);
    }

    @Override
    public void initView() {
        super.initView();
        btn_article = findViewById(R.id.btn_article);
        btn_course = findViewById(R.id.btn_course);

        viewPager = findViewById(R.id.viewPager);

        btn_article.setOnCheckedChangeListener(this);
        btn_course.setOnCheckedChangeListener(this);

        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        fragmentList = new ArrayList<>();
        fragmentList.add(PlayHistoryFragment.getInstance(0));
        fragmentList.add(PlayHistoryFragment.getInstance(1));

        // A limit equal to the list size (2 here) keeps both fragments alive, so switching tabs
        // does not rebuild the other page.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));

        // Runs 100 ms after the adapter is set. Checking the article button fires
        // onCheckedChanged, which enlarges its text. For any other page, moving the pager fires
        // onPageSelected, which checks the matching button.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page == 0) {
                    btn_article.setChecked(true);
                } else {
                    viewPager.setCurrentItem(page);
                }
            }
        }, 100);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on both check and uncheck, so a button losing its check drops back to size 14 while
        // the newly checked one grows to 16.
        buttonView.setTextSize(isChecked ? 16 : 14);
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_article:
                    page = 0;
                    break;
                case R.id.btn_course:
                    page = 1;
                    break;
            }
            // Without this guard, a check made by onPageSelected would move the pager to the page
            // it is already on.
            if (viewPager.getCurrentItem() != page) {
                viewPager.setCurrentItem(page);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only an unchecked button is checked here, so a page change caused by a tap does not fire
        // onCheckedChanged again.
        switch (position) {
            case 0:
                if (!btn_article.isChecked()) {
                    btn_article.setChecked(true);
                }
                break;

            case 1:
                if (!btn_course.isChecked()) {
                    btn_course.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

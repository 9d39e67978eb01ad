/*
 * Shows two pages of UserPraiseListFragment in a ViewPager, with two radio buttons acting as tabs.
 * Checking a button moves the pager, and swiping a page checks the matching button. Each side is
 * guarded so the two listeners do not call each other in a loop. The fields are protected so
 * UserPublishListActivity can reuse this wiring and replace only the title, labels and pages.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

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
import cn.melvirio.tieniu.ui.fifth.fragment.UserPraiseListFragment;

import java.util.ArrayList;
import java.util.List;

public class UserPraiseListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener {

    protected RadioButton btn_praise1, btn_praise2;
    protected ViewPager viewPager;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的赞")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_praise_list);
    }

    @Override
    public void initView() {
        super.initView();
        btn_praise1 = (RadioButton) findViewById(R.id.btn_praise1);
        btn_praise2 = (RadioButton) findViewById(R.id.btn_praise2);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The button is checked before its listener is attached, so this initial check neither
        // calls onCheckedChanged nor touches the pager.
        btn_praise1.setChecked(true);
        btn_praise1.setOnCheckedChangeListener(this);
        btn_praise2.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        List<Fragment> fragmentList = new ArrayList<>();
        // i takes the values 1 and 2, so page 0 holds the fragment for 1 and page 1 holds the
        // fragment for 2.
        for (int i = 1; i < 3; i++) {
            fragmentList.add(UserPraiseListFragment.getInstance(i));
        }
        // With a limit of 2, both pages stay alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both check and uncheck events arrive here: the checked text is 16 and unchecked text is
        // 14, and only a check moves the pager.
        buttonView.setTextSize(isChecked ? 16 : 14);
        if (isChecked) {
            int position = 0;
            switch (buttonView.getId()) {
                case R.id.btn_praise1:
                    position = 0;
                    break;
                case R.id.btn_praise2:
                    position = 1;
                    break;
            }
            // This guard ends the loop. setCurrentItem fires onPageSelected, whose setChecked
            // would call back into this method.
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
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
                // Checking the button calls onCheckedChanged, which finds the pager already on
                // this page and stops there.
                if (!btn_praise1.isChecked()) {
                    btn_praise1.setChecked(true);
                }
                break;
            case 1:
                if (!btn_praise2.isChecked()) {
                    btn_praise2.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

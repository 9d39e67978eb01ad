/*
 * Shows exchange records on two pages, course exchanges and goods exchanges, in a ViewPager. The
 * pager is driven by two radio buttons. Checking a button moves the pager to its page, and swiping
 * to a page checks its button. Guards on both sides stop each update from starting the other
 * again. The checked button's text grows to 16 and the unchecked one drops to 14.
 */
package cn.melvirio.tieniu.ui.first.activity;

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
import cn.melvirio.tieniu.ui.first.fragment.ExchangeCourseListFragment;
import cn.melvirio.tieniu.ui.first.fragment.ExchangeGoodsListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录列表
 */
public class ExchangeRecordListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioButton btn_record1;
    private RadioButton btn_record2;
    private ViewPager viewPager;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("兑换记录")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_exchange_record_list);
    }

    @Override
    public void initView() {
        super.initView();
        btn_record1 = (RadioButton) findViewById(R.id.btn_record1);
        btn_record2 = (RadioButton) findViewById(R.id.btn_record2);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The first button is checked before any listener is attached, so this does not start
        // onCheckedChanged.
        btn_record1.setChecked(true);
        btn_record1.setOnCheckedChangeListener(this);
        btn_record2.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ExchangeCourseListFragment());
        fragmentList.add(new ExchangeGoodsListFragment());
        // A limit equal to the page count (2) keeps both fragments alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs for checking and unchecking, so the size switches between 16 and 14. Only a check
        // moves the pager.
        buttonView.setTextSize(isChecked ? 16 : 14);
        if (isChecked) {
            int position = 0;
            switch (buttonView.getId()) {
                case R.id.btn_record1:
                    position = 0;
                    break;
                case R.id.btn_record2:
                    position = 1;
                    break;
            }
            // Skips setCurrentItem when the page is already shown, which stops the loop with
            // onPageSelected.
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
                // Checks a button only if it is not already checked, so a page change started by a
                // button tap does not start onCheckedChanged again.
                if (!btn_record1.isChecked()) {
                    btn_record1.setChecked(true);
                }
                break;
            case 1:
                if (!btn_record2.isChecked()) {
                    btn_record2.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}

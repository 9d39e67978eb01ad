/*
 * Shows two PromoteProductListFragment pages in a ViewPager and keeps two radio buttons in step
 * with the pager. Checking a button moves the pager, and swiping checks the matching button. Each
 * side checks the current state first, which stops the two listeners from calling each other in a
 * loop.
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
import cn.melvirio.tieniu.ui.fifth.fragment.PromoteProductListFragment;

import java.util.ArrayList;
import java.util.List;

public class PromoteProductListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioButton btn_product1, btn_product2;
    private ViewPager viewPager;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("推广产品")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_promote_product_list);
    }

    @Override
    public void initView() {
        super.initView();
        btn_product1 = (RadioButton) findViewById(R.id.btn_product1);
        btn_product2 = (RadioButton) findViewById(R.id.btn_product2);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Checked before the listeners are attached, so page 0 shows as selected without a
        // callback.
        btn_product1.setChecked(true);

        btn_product1.setOnCheckedChangeListener(this);
        btn_product2.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Creates fragments with arguments 1 and 2, at pager positions 0 and 1.
        for (int i = 1; i < 3; i++) {
            fragmentList.add(PromoteProductListFragment.getInstance(i));
        }
        // The limit equals the page count, so both fragments stay loaded while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setTextSize(isChecked ? 16f : 14f);
        if (isChecked) {
            int position = 0;
            switch (buttonView.getId()) {
                case R.id.btn_product1:
                    position = 0;
                    break;
                case R.id.btn_product2:
                    position = 1;
                    break;
            }
            // Breaks the loop: tapping btn_product2 gives position 1, setCurrentItem(1) fires
            // onPageSelected(1), and because btn_product2 is already checked nothing more happens.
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
                // Swiping to a page checks its button only when it is unchecked. The resulting
                // onCheckedChanged then sees the pager already there and does not move it.
                if (!btn_product1.isChecked()) {
                    btn_product1.setChecked(true);
                }
                break;
            case 1:
                if (!btn_product2.isChecked()) {
                    btn_product2.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}

/*
 * Shows collected items in five tabs kept in step with a five-page ViewPager, where each page is a
 * UserCollectListFragment built with an index from 1 to 5. Checking a radio button moves the
 * pager, and swiping the pager checks the matching button. Each side checks the current state
 * first, so the two listeners do not keep setting each other in a loop. The titlebar menu toggles
 * the static isEdited flag, relabels itself between 编辑 and 完成, and posts a CollectEvent(-1) on the
 * bus so subscribers can read the new mode.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.event.CollectEvent;
import cn.melvirio.tieniu.ui.fifth.fragment.UserCollectListFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 我的收藏
 */
public class UserCollectListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Tab buttons: btn_collectN maps to pager page N−1, so btn_collect1 is page 0 and btn_collect5
     * is page 4.
     */
    private RadioButton btn_collect1, btn_collect2, btn_collect3, btn_collect4, btn_collect5;
    private ViewPager viewPager;

    /**
     * 是否编辑、管理模式
     */
    public static boolean isEdited;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的收藏")
                .setMenuText("编辑")
                .setMenuListener(view -> {
                    if (FastClickUtil.isFastClick()) return;

                    // The flag flips before the event is posted, so any subscriber that reads
                    // isEdited sees the new mode.
                    isEdited = !isEdited;
                    ((TextView) view).setText(isEdited ? "完成" : "编辑");

                    BusProvider.getInstance().post(new CollectEvent(-1));
                }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Each visit starts out of edit mode, as the menu's 编辑 says.
        isEdited = false;
        setContent(R.layout.activity_user_collect_list);
    }

    @Override
    public void initView() {
        super.initView();
        btn_collect1 = (RadioButton) findViewById(R.id.btn_collect1);
        btn_collect2 = (RadioButton) findViewById(R.id.btn_collect2);
        btn_collect3 = (RadioButton) findViewById(R.id.btn_collect3);
        btn_collect4 = (RadioButton) findViewById(R.id.btn_collect4);
        btn_collect5 = (RadioButton) findViewById(R.id.btn_collect5);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Checked before the listeners are attached, so onCheckedChanged does not run for this
        // first check.
        btn_collect1.setChecked(true);

        btn_collect1.setOnCheckedChangeListener(this);
        btn_collect2.setOnCheckedChangeListener(this);
        btn_collect3.setOnCheckedChangeListener(this);
        btn_collect4.setOnCheckedChangeListener(this);
        btn_collect5.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // The indexes 1 to 5 give five pages, with page i−1 holding getInstance(i).
        for (int i = 1; i < 6; i++) {
            fragmentList.add(UserCollectListFragment.getInstance(i));
        }
        // A limit of 5 is at least the 4 neighbours any page can have, so every page stays created
        // while the user swipes.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked tab text is 16sp and unchecked tab text is 14sp.
        buttonView.setTextSize(isChecked ? 16 : 14);
        if (isChecked) {
            // An unknown id leaves item at 0, which selects the first page.
            int item = 0;
            switch (buttonView.getId()) {
                case R.id.btn_collect1:
                    item = 0;
                    break;
                case R.id.btn_collect2:
                    item = 1;
                    break;
                case R.id.btn_collect3:
                    item = 2;
                    break;
                case R.id.btn_collect4:
                    item = 3;
                    break;
                case R.id.btn_collect5:
                    item = 4;
                    break;
                default:
                    break;
            }
            // Skipping the call when already on the page keeps a swipe-driven check from calling
            // setCurrentItem again.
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
                // The isChecked test keeps a button-driven page change from checking the same
                // button a second time.
                if (!btn_collect1.isChecked()) {
                    btn_collect1.setChecked(true);
                }
                break;
            case 1:
                if (!btn_collect2.isChecked()) {
                    btn_collect2.setChecked(true);
                }
                break;
            case 2:
                if (!btn_collect3.isChecked()) {
                    btn_collect3.setChecked(true);
                }
                break;
            case 3:
                if (!btn_collect4.isChecked()) {
                    btn_collect4.setChecked(true);
                }
                break;
            case 4:
                if (!btn_collect5.isChecked()) {
                    btn_collect5.setChecked(true);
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

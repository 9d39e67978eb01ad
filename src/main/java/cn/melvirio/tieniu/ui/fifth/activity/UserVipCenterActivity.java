/*
 * Hosts two member-center pages in a ViewPager and keeps a pair of radio buttons in step with
 * them. Checking a button sets page and moves the pager, and selecting a page checks its button.
 * Each listener checks the current state first, so the two don't keep calling each other. The
 * starting page comes from the "page" intent extra, which defaults to 0.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.ui.fifth.fragment.VipPrivateCenterFragment;
import cn.melvirio.tieniu.ui.fifth.fragment.VipPublicCenterFragment;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/** 会员中心 */
public class UserVipCenterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RelativeLayout rl_top;
    private ImageView iv_back;
    private RadioButton btn_vip_public;
    private RadioButton btn_vip_private;
    private ViewPager viewPager;
    /**
     * Index of the page to show: 0 for public, 1 for private. It is updated whenever a button
     * becomes checked.
     */
    private int page;

    @Override
    public void initIntent(Intent intent) {
        page = intent.getIntExtra("page", 0);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_vip_center);
    }

    @Override
    public void initView() {
        super.initView();
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_vip_public = (RadioButton) findViewById(R.id.btn_vip_public);
        btn_vip_private = (RadioButton) findViewById(R.id.btn_vip_private);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        AtyUtils.setPaddingTop(mActivity, rl_top);

        btn_vip_public.setOnCheckedChangeListener(this);
        btn_vip_private.setOnCheckedChangeListener(this);

        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new VipPublicCenterFragment());
        fragmentList.add(new VipPrivateCenterFragment());
        // The limit equals the fragment count of two, so both pages stay created while switching.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
        // The initial selection runs 100 ms later. For page 0 the button is checked directly,
        // because setting the pager to the item it already shows does not fire onPageSelected. Any
        // other page moves the pager, and onPageSelected then checks the matching button.
        viewPager.postDelayed(() -> {
            if (page == 0) {
                btn_vip_public.setChecked(true);
            } else {
                viewPager.setCurrentItem(page);
            }
        }, 100L);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on both check and uncheck, so a selected button grows to 18 and a released one
        // returns to 16.
        buttonView.setTextSize(isChecked ? 18 : 16);
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_vip_public:
                    page = 0;
                    break;
                case R.id.btn_vip_private:
                    page = 1;
                    break;
            }
            // This guard stops a loop when the change came from onPageSelected, which has already
            // moved the pager.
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
        switch (position) {
            case 0:
                if (!btn_vip_public.isChecked()) {
                    btn_vip_public.setChecked(true);
                }
                break;
            case 1:
                if (!btn_vip_private.isChecked()) {
                    btn_vip_private.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Subscribe
    public void updateUserEvent(UserEvent event) {
        switch (event.type) {
            case 2:
                break;
        }
    }
}

/*
 * A "my orders" screen with six tabs, each a RadioButton in a horizontal scroll bar, kept in step
 * with a ViewPager that holds six UserOrderListFragment pages. Checking a tab enlarges its text,
 * scrolls the bar to centre it and moves the pager to the page with the same index. Swiping the
 * pager checks the matching tab, which feeds back into the same handler. The payment callbacks
 * from BasePayActivity go to the fragment on the current page, and a successful payment is posted
 * on the bus as a UserOrderEvent of type 1.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BasePayActivity;
import cn.melvirio.tieniu.dialog.CustomerServiceDialog;
import cn.melvirio.tieniu.event.UserOrderEvent;
import cn.melvirio.tieniu.ui.fifth.fragment.UserOrderListFragment;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

public class UserOrderListActivity extends BasePayActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private HorizontalScrollView mScrollView;
    private RadioGroup mRadioGroup;
    private RadioButton btn_order1, btn_order2, btn_order3, btn_order4, btn_order5, btn_order6;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;

    @Override
    public BaseTitlebar initTitlebar() {
        // The title bar's menu icon opens the customer service dialog.
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的订单")
                .setMenuImage(R.drawable.order_kefu)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        new CustomerServiceDialog(mActivity).showDialog();
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_order_list);
    }

    @Override
    public void initView() {
        super.initView();
        mScrollView = (HorizontalScrollView) findViewById(R.id.mScrollView);
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        btn_order1 = (RadioButton) findViewById(R.id.btn_order1);
        btn_order2 = (RadioButton) findViewById(R.id.btn_order2);
        btn_order3 = (RadioButton) findViewById(R.id.btn_order3);
        btn_order4 = (RadioButton) findViewById(R.id.btn_order4);
        btn_order5 = (RadioButton) findViewById(R.id.btn_order5);
        btn_order6 = (RadioButton) findViewById(R.id.btn_order6);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The first tab is checked before any listener is attached, so this initial check does not
        // resize its text, scroll the bar or move the pager.
        btn_order1.setChecked(true);
        btn_order1.setOnCheckedChangeListener(this);
        btn_order2.setOnCheckedChangeListener(this);
        btn_order3.setOnCheckedChangeListener(this);
        btn_order4.setOnCheckedChangeListener(this);
        btn_order5.setOnCheckedChangeListener(this);
        btn_order6.setOnCheckedChangeListener(this);

        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        fragmentList = new ArrayList<>();
        // Fragment i is created for page i, which is the same index onCheckedChanged and
        // onPageSelected use for the tabs.
        for (int i = 0; i < 6; i++) {
            fragmentList.add(UserOrderListFragment.getInstance(i));
        }
        // A limit equal to the page count keeps all six fragments alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The radio group also fires this callback for the tab being unchecked, so the old tab
        // goes back to 14sp while the new one grows to 16sp.
        buttonView.setTextSize(isChecked ? 16 : 14);
        if (isChecked) {
            // 窗口中的X坐标
            int[] location = new int[2];
            buttonView.getLocationInWindow(location);
            int scrollX = location[0];
            // getLocationInWindow already includes the current scroll, so this moves by the tab's
            // distance from centre: on a 1080px screen, a tab at x=900 that is 200px wide scrolls
            // by 900 - 540 + 100 = 460px.
            mScrollView.smoothScrollBy(scrollX - AtyUtils.getScreenWidth(mActivity) / 2 + buttonView.getWidth() / 2, 0);
            // An id that is not listed below leaves the position at 0.
            int position = 0;
            switch (buttonView.getId()) {
                case R.id.btn_order1:
                    position = 0;
                    break;
                case R.id.btn_order2:
                    position = 1;
                    break;
                case R.id.btn_order3:
                    position = 2;
                    break;
                case R.id.btn_order4:
                    position = 3;
                    break;
                case R.id.btn_order5:
                    position = 4;
                    break;
                case R.id.btn_order6:
                    position = 5;
                    break;
            }
            // This check stops a loop: setCurrentItem triggers onPageSelected, which finds the tab
            // already checked and returns without checking it again.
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
        // After a swipe, checking the matching tab runs onCheckedChanged, which centres the tab
        // and sees that the pager is already on that page.
        switch (position) {
            case 0:
                if (!btn_order1.isChecked()) {
                    btn_order1.setChecked(true);
                }
                break;
            case 1:
                if (!btn_order2.isChecked()) {
                    btn_order2.setChecked(true);
                }
                break;
            case 2:
                if (!btn_order3.isChecked()) {
                    btn_order3.setChecked(true);
                }
                break;
            case 3:
                if (!btn_order4.isChecked()) {
                    btn_order4.setChecked(true);
                }
                break;
            case 4:
                if (!btn_order5.isChecked()) {
                    btn_order5.setChecked(true);
                }
                break;
            case 5:
                if (!btn_order6.isChecked()) {
                    btn_order6.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void getPayType(int payType) {
        // The cast holds because initData fills the list only with UserOrderListFragment
        // instances; the pay type and the inherited item go to whichever page is showing.
        UserOrderListFragment fragment = (UserOrderListFragment) fragmentList.get(viewPager.getCurrentItem());
        fragment.getPayType(payType, item);
    }

    @Override
    protected void paySuccess() {
        // The event carries type 1 and the paid order's id; an open UserOrderDetailsActivity2 for
        // that order treats any type other than 3 as a reason to reload.
        BusProvider.getInstance().post(new UserOrderEvent(1, orderBean.orderId));
    }

    @Override
    protected void payFailed() {

    }

    @Override
    protected void payFinish() {

    }

}

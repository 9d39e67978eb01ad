/*
 * Shows a course column's detail: a scrolling header (cover, titles, tags, buyers, price), a tab
 * bar over a two-page ViewPager (detail and catalog), and bottom free-play, collect and buy
 * actions. initData asks the presenter for the column info and its course list, and the answers
 * arrive through setCourseGroupInfo and setCourseList, which fill the header and forward the data
 * to the pages. Buy and collect requests also go through the presenter, and each success is posted
 * as a CourseEvent that updateCourseEvent applies to dataBean and the views. onResume refreshes
 * the balance and points shown by an open pay dialog.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.CourseGroupInfo;
import cn.melvirio.tieniu.bean.CourseList;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.dialog.PayBalanceDialog;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.event.CourseEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.listener.MyPlatformActionListener;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.CourseGroupInfoPresenter;
import cn.melvirio.tieniu.ui.first.fragment.CourseGroupCatalogFragment;
import cn.melvirio.tieniu.ui.first.fragment.CourseGroupInfoFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.CourseGroupInfoView;
import cn.melvirio.tieniu.widget.BuyCourseButton;
import cn.melvirio.tieniu.widget.TopicUserAvatarView;
import cn.sharesdk.framework.Platform;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 专栏详情
 */
public class CourseGroupInfoActivity extends BaseActivity<CourseGroupInfoPresenter>
        implements CourseGroupInfoView, View.OnClickListener, BuyCourseButton.OnBuyCourseButtonListener,
        CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private String id;// 专栏编号
    /**
     * Read from the intent with false as the default and only passed on to the buy button.
     */
    private boolean isIntegral;

    private FrameLayout scrollLayout;

    /**
     * Header view from initScrollView, kept so that a later call can remove it before inflating a
     * new one.
     */
    private View scrollView;

    private RelativeLayout rl_course_image;
    private ImageView iv_course_image;
    private TextView tv_group_name;
    private TextView tv_course_title;
    private TextView tv_course_subtitle;
    private TagFlowLayout mTagFlowLayout;

    private TopicUserAvatarView iv_user_avatar;
    private TextView tv_buy_count;
    private TextView tv_course_vip_price;
    private TextView tv_course_price;
    private View fixedView;

    private RadioButton btn_course_left;
    private RadioButton btn_course_right;
    private RadioButton btn_course_circle;
    private ViewPager viewPager;
    /**
     * Index 0 holds the detail fragment and index 1 the catalog fragment. The casts in
     * setCourseGroupInfo, setCourseList, onClick and updateCourseEvent depend on this order.
     */
    private List<Fragment> fragmentList;

    private TextView tv_course_play;
    private TextView tv_course_collect;
    private BuyCourseButton mBuyCourseButton;

    /**
     * Column data from the last setCourseGroupInfo; null until then. onClick, buyCourse,
     * shareCourse and updateCourseEvent do nothing while it is null.
     */
    private CourseGroupInfo dataBean;
    private FrameLayout fixedLayout;
    /**
     * Open pay dialog, or null; setUserInfo pushes fresh figures into it only while it is set.
     */
    private PayBalanceDialog dialogPay;
    private int userPoint;
    /**
     * Balance from the latest setUserInfo; it stays 0.0 until one arrives, so a pay dialog opened
     * earlier shows 0.
     */
    private double niuCoin;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        // Passing the field as the default means a missing extra leaves it false.
        isIntegral = intent.getBooleanExtra("isIntegral", isIntegral);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("专栏详情")
                .setMenuImage(R.drawable.icon_number_vip)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        // Quick repeated taps reported by isFastClick do not open several share
                        // dialogs.
                        if (!FastClickUtil.isFastClick()) {
                            shareCourse();
                        }
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_course_group_info);
    }

    @Override
    public void initView() {
        super.initView();
        tv_course_play = (TextView) findViewById(R.id.tv_course_play);
        tv_course_collect = (TextView) findViewById(R.id.tv_course_collect);
        mBuyCourseButton = (BuyCourseButton) findViewById(R.id.mBuyCourseButton);
        scrollLayout = (FrameLayout) findViewById(R.id.scrollLayout);
        fixedLayout = (FrameLayout) findViewById(R.id.fixedLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tv_course_play.setOnClickListener(this);
        tv_course_collect.setOnClickListener(this);
        mBuyCourseButton.setOnBuyCourseButtonListener(this);

        // initFixedView builds the pager fragments from id, so id must already be set when
        // initView runs.
        initScrollView();
        initFixedView();
    }

    private void initScrollView() {
        // Removing the previous header first keeps repeated calls from stacking two headers in
        // scrollLayout.
        if (scrollView != null) {
            scrollLayout.removeView(scrollView);
            scrollView = null;
        }
        scrollView = View.inflate(mActivity, R.layout.layout_course_info_scroll, null);
        rl_course_image = (RelativeLayout) scrollView.findViewById(R.id.rl_course_image);
        iv_course_image = (ImageView) scrollView.findViewById(R.id.iv_course_image);
        tv_group_name = (TextView) scrollView.findViewById(R.id.tv_group_name);
        tv_course_title = (TextView) scrollView.findViewById(R.id.tv_course_title);
        tv_course_subtitle = (TextView) scrollView.findViewById(R.id.tv_course_subtitle);
        mTagFlowLayout = (TagFlowLayout) scrollView.findViewById(R.id.mTagFlowLayout);
        iv_user_avatar = (TopicUserAvatarView) scrollView.findViewById(R.id.iv_user_avatar);
        tv_buy_count = (TextView) scrollView.findViewById(R.id.tv_buy_count);
        tv_course_vip_price = (TextView) scrollView.findViewById(R.id.tv_course_vip_price);
        tv_course_price = (TextView) scrollView.findViewById(R.id.tv_course_price);
        scrollLayout.addView(scrollView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void initFixedView() {
        if (fixedView != null) {
            fixedLayout.removeView(fixedView);
            fixedView = null;
        }
        fixedView = View.inflate(mActivity, R.layout.layout_course_info_fixed, null);
        btn_course_left = (RadioButton) fixedView.findViewById(R.id.btn_course_left);
        btn_course_right = (RadioButton) fixedView.findViewById(R.id.btn_course_right);
        btn_course_circle = (RadioButton) fixedView.findViewById(R.id.btn_course_circle);
        fixedLayout.addView(fixedView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        btn_course_left.setText("详情");
        btn_course_right.setText("目录");
        btn_course_circle.setText("圈子");
        // The pager has no circle page, so the circle tab is not shown.
        btn_course_circle.setVisibility(View.GONE);
        // The left tab is checked before any checked-change listener is attached, so this first
        // check does not move the pager.
        btn_course_left.setChecked(true);
        btn_course_left.setOnCheckedChangeListener(this);
        btn_course_right.setOnCheckedChangeListener(this);
        btn_course_circle.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        fragmentList = new ArrayList<>();
        fragmentList.add(CourseGroupInfoFragment.getInstance(id));
        fragmentList.add(CourseGroupCatalogFragment.getInstance(id));
        // With two pages, a limit of 2 keeps both pages attached instead of destroying the one off
        // screen, so the casts on fragmentList reach live fragments.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button moves the pager; the unchecked event from the previous
        // button is ignored.
        if (isChecked) {
            // Left maps to page 0, right to 1 and circle to 2; the pager holds only pages 0 and 1.
            int item = 0;
            switch (buttonView.getId()) {
                case R.id.btn_course_left:
                    item = 0;
                    break;
                case R.id.btn_course_right:
                    item = 1;
                    break;
                case R.id.btn_course_circle:
                    item = 2;
                    break;
            }
            // Skipping when the page already matches ends the round trip with onPageSelected. For
            // example, tapping right moves the pager to page 1, and onPageSelected then finds
            // right already checked and stops.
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
        // Keeps the tabs in step with swipes; each isChecked guard prevents a second
        // onCheckedChanged round.
        switch (position) {
            case 0:
                if (!btn_course_left.isChecked()) {
                    btn_course_left.setChecked(true);
                }
                break;
            case 1:
                if (!btn_course_right.isChecked()) {
                    btn_course_right.setChecked(true);
                }
                break;
            case 2:
                if (!btn_course_circle.isChecked()) {
                    btn_course_circle.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public CourseGroupInfoPresenter initPresenter() {
        return new CourseGroupInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // The two requests are independent, and their results come back separately through
        // setCourseGroupInfo and setCourseList.
        mPresenter.getCourseGroupInfo(id);
        mPresenter.getCourseList(id);
    }

    @Override
    public void setCourseGroupInfo(final CourseGroupInfo data) {
        // dataBean is replaced even by null. A null leaves the views unchanged and disables every
        // action that checks dataBean.
        dataBean = data;
        if (dataBean != null) {
            AfApplication.imageLoader.loadImage("" + dataBean.imageCover, iv_course_image);
            tv_group_name.setText(dataBean.groupName);
            tv_course_title.setText(dataBean.title);
            tv_course_subtitle.setText(dataBean.subTitle);

            mTagFlowLayout.setAdapter(new TagAdapter<String>(mActivity, dataBean.tagList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) View.inflate(context, R.layout.item_course_tag, null);
                    tv.setText(s);
                    return tv;
                }
            });

            iv_user_avatar.setHeadImgList(dataBean.headImgList);
            tv_buy_count.setText(SpannableStringUtils.getBuilder(String.valueOf(dataBean.buyCount))
                    .append("人报名学习").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                    .create());
            // vipType 1 shows member-free text and 2 shows member-special text; any other value
            // leaves the text view as it was.
            if (dataBean.vipType == 1) {
                tv_course_vip_price.setText("会员免费");
            } else if (dataBean.vipType == 2) {
                tv_course_vip_price.setText("会员特价");
            }
            // The currency sign is drawn at 0.8 and the amount at 1.2 of the normal text size.
            tv_course_price.setText(SpannableStringUtils.getBuilder("¥").setProportion(0.8f)
                    .append(API.get2Point(dataBean.price)).setProportion(1.2f)
                    .create());

            // The detail fragment receives the info 300 ms later on the UI thread, not during this
            // call.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((CourseGroupInfoFragment) fragmentList.get(0)).setCourseGroupInfo(dataBean);
                }
            }, 300);

            // collectFlag "1" means collected and picks the selected icon; any other value,
            // including null, picks the normal one.
            tv_course_collect.setCompoundDrawablesWithIntrinsicBounds(0,
                    TextUtils.equals(dataBean.collectFlag, "1") ? R.drawable.course_collect_selected
                            : R.drawable.course_collect_normal,
                    0, 0);
            mBuyCourseButton.setBuyCourseButton(dataBean.courseOriginalPrice + "",
                    dataBean.buyFlag, dataBean.courseVipFree, isIntegral);
        }
    }

    @Override
    public void onClick(View v) {
        // Both guards run before the login check, so taps before the column data arrives do
        // nothing, even for a logged-out user.
        if (!FastClickUtil.isFastClick() && dataBean != null) {
            if (isLogin()) {
                switch (v.getId()) {
                    case R.id.tv_course_play:
                        ((CourseGroupCatalogFragment) fragmentList.get(1)).playFree();
                        break;
                    case R.id.tv_course_collect:
                        // 收藏和取消收藏
                        mPresenter.collectCourse(!TextUtils.equals(dataBean.collectFlag, "1"), id);
                        break;
                }
            } else {
                toLoginActivity();
            }
        }
    }

    @Override
    public void buyCourse() {
        if (dataBean != null) {
            dialogPay = new PayBalanceDialog(mActivity, new OnCallbackListener() {
                @Override
                public void onCallback(int type, Object... obj) {
                    // Type -1 drops the dialog reference, so setUserInfo stops updating it. Any
                    // other type is treated as a confirm that carries the pay password String in
                    // obj[0].
                    if (type == -1) {
                        dialogPay = null;
                    } else {
                        String paypwd = (String) obj[0];
                        mPresenter.buyCourse(dataBean.id, paypwd);
                    }
                }
            });
            // niuCoin is whatever the last setUserInfo stored, or 0.0 if none has arrived.
            dialogPay.showPayBalanceDialog("购买课程", dataBean.price, niuCoin, API.getSecondsTime(null));
        }
    }

    @Override
    public void studyCourse() {

    }

    @Override
    public void buyCourseSuccess(String id) {
        // Posting rather than updating directly lets updateCourseEvent here, and any other
        // subscriber, apply the purchase the same way.
        BusProvider.getInstance().post(new CourseEvent(1, id));
    }

    @Override
    public void collectCourseSuccess(boolean isCollect, String id) {
        // Type 2 means collected and 3 means removed, matching the cases in updateCourseEvent.
        BusProvider.getInstance().post(new CourseEvent(isCollect ? 2 : 3, id));
    }

    @Subscribe
    public void updateCourseEvent(CourseEvent event) {
        // The id comparison ignores events for other columns, and nothing happens before dataBean
        // arrives.
        if (dataBean != null && TextUtils.equals(dataBean.id, event.id)) {
            switch (event.type) {
                case 1:
                    // 购买课程成功
                    dataBean.buyFlag = "2";
                    // Once buyFlag is "2" the button is rebuilt from it, and the catalog fragment
                    // then reloads its data.
                    mBuyCourseButton.setBuyCourseButton(dataBean.courseOriginalPrice + "",
                            dataBean.buyFlag, dataBean.courseVipFree, isIntegral);
                    ((CourseGroupCatalogFragment) fragmentList.get(1)).initData();
                    break;
                case 2:
                    // 收藏成功
                    dataBean.collectFlag = "1";
                    // The ternary is the reverse of the one in setCourseGroupInfo but picks the
                    // same icon for the same flag.
                    tv_course_collect.setCompoundDrawablesWithIntrinsicBounds(0,
                            !TextUtils.equals(dataBean.collectFlag, "1") ? R.drawable.course_collect_normal
                                    : R.drawable.course_collect_selected, 0, 0);
                    break;
                case 3:
                    // 取消收藏成功
                    dataBean.collectFlag = "0";
                    tv_course_collect.setCompoundDrawablesWithIntrinsicBounds(0,
                            !TextUtils.equals(dataBean.collectFlag, "1") ? R.drawable.course_collect_normal
                                    : R.drawable.course_collect_selected, 0, 0);
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so niuCoin and userPoint are refreshed each
        // time the screen returns.
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        // A null user keeps the previous balance and points, and an open dialog is still given
        // those values.
        if (user != null) {
            niuCoin = user.getUserBalance();
            userPoint = user.userPoint;
        }
        if (dialogPay != null) {
            dialogPay.setBalanceCoin(niuCoin, userPoint);
        }
    }

    private void shareCourse() {
        if (dataBean != null) {
            // The share listener's onComplete is empty, so a finished share changes nothing here.
            new ShareDialog(mActivity).setPlatformActionListener(new MyPlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                }
            }).shareCourseDetails(dataBean.title, dataBean.subTitle, dataBean.imageCover,
                    dataBean.shareUrl, API.get2Point(dataBean.price));
        }
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // After a login only the column info is requested again, not the course list, so the
        // header, collect icon and buy button are rebuilt from fresh data.
        mPresenter.getCourseGroupInfo(id);
    }

    @Override
    public void setCourseList(final List<CourseList> datas) {
        // Like the info, the list reaches the detail fragment 300 ms later through the pager's
        // message queue; datas is final so the Runnable can capture it.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((CourseGroupInfoFragment) fragmentList.get(0)).setCourseList(datas);
            }
        }, 300);
    }
}

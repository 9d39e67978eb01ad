/*
 * Renders the signed-in user's profile tab: a header bar that fades in on scroll, profile
 * counters, a VIP banner and a grid of entries that each start another activity. Data flows from
 * initData to FifthPresenter.getUserInfo and back through setUserInfo, while onResume separately
 * refreshes the invite points and the sign-in icon through setInvitePoint and setSigninState. Otto
 * subscribers re-run initData when login, user or dynamic events arrive, and update the unread
 * badge directly. initView must run before setUserInfo, because it binds every widget and fills
 * appVipImg3, which setUserInfo reads to decide whether the free-VIP image shows. Clicks are
 * throttled, and every entry except help and feedback requires a login.
 */
package cn.melvirio.tieniu.ui.fifth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.UnreadCountEvent;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.FifthPresenter;
import cn.melvirio.tieniu.ui.fifth.activity.BalanceRecordListActivity;
import cn.melvirio.tieniu.ui.fifth.activity.HelpCenterActivity;
import cn.melvirio.tieniu.ui.fifth.activity.SettingActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserBalanceActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserCollectListActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserCourseListActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserHistoryRecordActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserInviteActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserMessageActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserOrderListActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserPartnerCenterActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserPartnerPlanActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserPraiseListActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserPublishListActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserSignInActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.MyCircleListActivity;
import cn.melvirio.tieniu.ui.third.activity.UserDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.UserFollowFansListActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.FifthView;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.alibaba.fastjson.JSON;
import com.squareup.otto.Subscribe;

import zm.bus.event.BusProvider;

public class FifthFragment extends BaseFragment<FifthPresenter> implements FifthView, View.OnClickListener {

    private NestedScrollView mScrollView;
    private RelativeLayout rl_top_bar;
    private TextView tv_title, tv_unread_count;
    private ImageView iv_setting, iv_email, iv_signin;
    private TextView tv_signin;
    private UserAvatarView iv_user_avatar;
    private TextView tv_user_name, tv_user_vip;
    private LinearLayout ll_user_count;
    private LinearLayout ll_integral_count;
    private TextView tv_integral_count;
    private LinearLayout ll_article_count;
    private TextView tv_article_count;
    private LinearLayout ll_follow_count;
    private TextView tv_follow_count;
    private LinearLayout ll_fans_count;
    private TextView tv_fans_count;
    private RelativeLayout rl_open_vip;
    private ImageView iv_vip_image2;
    private ImageView iv_open_vip_free;
    private TextView tv_user_order;
    private TextView tv_user_coin;
    private TextView tv_user_course;
    private TextView tv_user_circle;
    private TextView tv_user_collect;
    private TextView tv_user_praise;
    private TextView tv_user_history;
    private LinearLayout ll_share_center;
    private TextView tv_share_center;
    private TextView tv_partner_center;
    private TextView tv_help_center;
    private TextView tv_feed_back;

    /**
     * Last profile handed to setUserInfo; null means the logged-out layout is showing.
     */
    private UserInfo user;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fifth, container, false);
    }

    @Override
    public void initView(View view) {
        // The outer header and the floating top bar both get top padding from
        // AtyUtils.setPaddingTop.
        AtyUtils.setPaddingTop(mActivity, view.findViewById(R.id.rl_top));
        mScrollView = (NestedScrollView) view.findViewById(R.id.mScrollView);
        rl_top_bar = (RelativeLayout) view.findViewById(R.id.rl_top_bar);
        AtyUtils.setPaddingTop(mActivity, rl_top_bar);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_unread_count = (TextView) view.findViewById(R.id.tv_unread_count);
        // Seeds the badge from the static count kept on MainActivity; later changes arrive through
        // updateUnreadCountEvent.
        API.setUnreadCount(tv_unread_count, MainActivity.unreadCount);
        iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
        iv_email = (ImageView) view.findViewById(R.id.iv_email);
        iv_signin = (ImageView) view.findViewById(R.id.iv_signin);
        tv_signin = (TextView) view.findViewById(R.id.tv_signin);
        iv_user_avatar = (UserAvatarView) view.findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_vip = (TextView) view.findViewById(R.id.tv_user_vip);
        ll_user_count = (LinearLayout) view.findViewById(R.id.ll_user_count);
        ll_integral_count = (LinearLayout) view.findViewById(R.id.ll_integral_count);
        tv_integral_count = (TextView) view.findViewById(R.id.tv_integral_count);
        ll_article_count = (LinearLayout) view.findViewById(R.id.ll_article_count);
        tv_article_count = (TextView) view.findViewById(R.id.tv_article_count);
        ll_follow_count = (LinearLayout) view.findViewById(R.id.ll_follow_count);
        tv_follow_count = (TextView) view.findViewById(R.id.tv_follow_count);
        ll_fans_count = (LinearLayout) view.findViewById(R.id.ll_fans_count);
        tv_fans_count = (TextView) view.findViewById(R.id.tv_fans_count);
        rl_open_vip = (RelativeLayout) view.findViewById(R.id.rl_open_vip);
        iv_vip_image2 = (ImageView) view.findViewById(R.id.iv_vip_image2);
        iv_open_vip_free = (ImageView) view.findViewById(R.id.iv_open_vip_free);
        tv_user_order = (TextView) view.findViewById(R.id.tv_user_order);
        tv_user_coin = (TextView) view.findViewById(R.id.tv_user_coin);
        tv_user_course = (TextView) view.findViewById(R.id.tv_user_course);
        tv_user_circle = (TextView) view.findViewById(R.id.tv_user_circle);
        tv_user_collect = (TextView) view.findViewById(R.id.tv_user_collect);
        tv_user_praise = (TextView) view.findViewById(R.id.tv_user_praise);
        tv_user_history = (TextView) view.findViewById(R.id.tv_user_history);
        ll_share_center = (LinearLayout) view.findViewById(R.id.ll_share_center);
        tv_share_center = (TextView) view.findViewById(R.id.tv_share_center);
        tv_partner_center = (TextView) view.findViewById(R.id.tv_partner_center);
        tv_help_center = (TextView) view.findViewById(R.id.tv_help_center);
        tv_feed_back = (TextView) view.findViewById(R.id.tv_feed_back);

        iv_setting.setOnClickListener(this);
        iv_email.setOnClickListener(this);
        iv_signin.setOnClickListener(this);
        tv_signin.setOnClickListener(this);
        iv_user_avatar.setOnClickListener(this);
        tv_user_vip.setOnClickListener(this);
        ll_integral_count.setOnClickListener(this);
        ll_article_count.setOnClickListener(this);
        ll_follow_count.setOnClickListener(this);
        ll_fans_count.setOnClickListener(this);
        rl_open_vip.setOnClickListener(this);
        iv_open_vip_free.setOnClickListener(this);
        tv_user_order.setOnClickListener(this);
        tv_user_coin.setOnClickListener(this);
        tv_user_course.setOnClickListener(this);
        tv_user_circle.setOnClickListener(this);
        tv_user_collect.setOnClickListener(this);
        tv_user_praise.setOnClickListener(this);
        tv_user_history.setOnClickListener(this);
        ll_share_center.setOnClickListener(this);
        tv_partner_center.setOnClickListener(this);
        tv_help_center.setOnClickListener(this);
        tv_feed_back.setOnClickListener(this);

        // The bar fades with scroll distance: scrollY is used directly as the alpha and clamped at
        // 255. For example, scrollY 100 gives a white bar at alpha 100 with the title hidden, and
        // scrollY 300 gives a fully opaque bar with the title shown. At exactly 255 the bar is
        // opaque but the title is still hidden, because the check is strictly greater than.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int alpha = scrollY;
                rl_top_bar.setBackgroundColor(Color.argb(alpha > 255 ? 255 : alpha, 255, 255, 255));
                tv_title.setVisibility(alpha > 255 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // These two lines set the same state a scroll of zero would produce, since no scroll
        // callback fires until the user scrolls.
        rl_top_bar.setBackgroundColor(Color.argb(0, 255, 255, 255));
        tv_title.setVisibility(View.INVISIBLE);
        // The cached app configuration is a JSON string read through SpUtils with an empty
        // default. When present it is parsed with fastjson and its two VIP image URLs are loaded.
        // When absent, both views fall back to the same drawables the loader is given in the other
        // branch.
        String app_config = (String) SpUtils.getData(mActivity, "app_config", "");
        if (!TextUtils.isEmpty(app_config)) {
            AppConfig data = JSON.parseObject(app_config, AppConfig.class);
            AfApplication.imageLoader.loadImage("" + data.appVipImg2, iv_vip_image2, R.drawable.open_vip_text);
            // The field is kept because setUserInfo hides iv_open_vip_free whenever this value is
            // empty, so the no-config branch leaves it null and the free image never shows for a
            // logged-in user.
            appVipImg3 = data.appVipImg3;
            AfApplication.imageLoader.loadImage("" + appVipImg3, iv_open_vip_free, R.drawable.iv_vip_free);
        } else {
            iv_vip_image2.setImageResource(R.drawable.open_vip_text);
            iv_open_vip_free.setImageResource(R.drawable.iv_vip_free);
        }
    }

    @Override
    public void onClick(View v) {
        // When FastClickUtil reports a fast click, the tap is dropped before any routing, so a
        // double tap cannot start two activities.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Help center and feedback are handled before the login check, so they open even for a
        // logged-out user.
        if (v.getId() == R.id.tv_help_center) {
            startActivity(new Intent(mActivity, HelpCenterActivity.class));
            return;
        }
        if (v.getId() == R.id.tv_feed_back) {
            startActivity(new Intent(mActivity, CircleDetailsActivity.class).putExtra("id", "1"));
            return;
        }
        // All remaining targets need a session. A logged-out tap on any of them goes to
        // toLoginActivity instead, including the avatar, which the logged-out text tells the user
        // to tap.
        if (isLogin()) {
            switch (v.getId()) {
                case R.id.iv_setting:
                    startActivity(new Intent(mActivity, SettingActivity.class));
                    break;
                case R.id.iv_email:
                    startActivity(new Intent(mActivity, UserMessageActivity.class));
                    break;
                // Several views share one destination through case fall-through: both sign-in
                // views open sign-in, and the three VIP views open the VIP center.
                case R.id.iv_signin:
                case R.id.tv_signin:
                    startActivity(new Intent(mActivity, UserSignInActivity.class));
                    break;
                case R.id.iv_user_avatar:
                    startActivity(new Intent(mActivity, UserDetailsActivity.class));
                    break;
                case R.id.tv_user_vip:
                case R.id.rl_open_vip:
                case R.id.iv_open_vip_free:
                    startActivity(new Intent(mActivity, UserVipCenterActivity.class));
                    break;
                case R.id.ll_integral_count:
                    // The numeric type extras passed to BalanceRecordListActivity and
                    // UserFollowFansListActivity are read by those activities. The follow and fans
                    // counters reuse one activity and differ only in type, 2 versus 1.
                    startActivity(new Intent(mActivity, BalanceRecordListActivity.class).putExtra("type", 4));
                    break;
                case R.id.ll_article_count:
                    startActivity(new Intent(mActivity, UserPublishListActivity.class));
                    break;
                case R.id.ll_follow_count:
                    startActivity(new Intent(mActivity, UserFollowFansListActivity.class).putExtra("type", 2));
                    break;
                case R.id.ll_fans_count:
                    startActivity(new Intent(mActivity, UserFollowFansListActivity.class).putExtra("type", 1));
                    break;
                case R.id.tv_user_order:
                    startActivity(new Intent(mActivity, UserOrderListActivity.class));
                    break;
                case R.id.tv_user_coin:
                    startActivity(new Intent(mActivity, UserBalanceActivity.class));
                    break;
                case R.id.tv_user_course:
                    startActivity(new Intent(mActivity, UserCourseListActivity.class));
                    break;
                case R.id.tv_user_circle:
                    startActivity(new Intent(mActivity, MyCircleListActivity.class));
                    break;
                case R.id.tv_user_collect:
                    startActivity(new Intent(mActivity, UserCollectListActivity.class));
                    break;
                case R.id.tv_user_praise:
                    startActivity(new Intent(mActivity, UserPraiseListActivity.class));
                    break;
                case R.id.tv_user_history:
                    startActivity(new Intent(mActivity, UserHistoryRecordActivity.class));
                    break;
                case R.id.ll_share_center:
                    startActivity(new Intent(mActivity, UserInviteActivity.class));
                    break;
                case R.id.tv_partner_center:
                    // Partner routing depends on the stored "user_is_partner" value. The
                    // empty-string default, or any stored empty value, opens the partner plan
                    // page. Any non-empty value opens the partner center.
                    String isPartner = (String) SpUtils.getData(mActivity, "user_is_partner", "");
                    if (TextUtils.isEmpty(isPartner)) {
                        startActivity(new Intent(mActivity, UserPartnerPlanActivity.class));
                    } else {
                        startActivity(new Intent(mActivity, UserPartnerCenterActivity.class));
                    }
                    break;
            }
        } else {
            toLoginActivity();
        }
    }

    /**
     * BaseFragment obtains its presenter from here, and onAttachView then binds that presenter to
     * this fragment as its FifthView before the presenter's callbacks can reach the widgets.
     */
    @Override
    public FifthPresenter initPresenter() {
        return new FifthPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // A logged-in user gets an asynchronous profile request whose result comes back through
        // setUserInfo. A logged-out user gets setUserInfo(null) immediately, which resets the page
        // without a request.
        if (isLogin()) {
            mPresenter.getUserInfo(mActivity);
        } else {
            setUserInfo(null);
        }
    }

    @Override
    public void setUserInfo(UserInfo data) {
        user = data;
        // In the null branch, every counter is zeroed and the counter row hidden, so stale numbers
        // from a previous session never stay visible after logout. The open-VIP banner shows and
        // the free image hides.
        if (user == null) {
            iv_user_avatar.setUserAvatarEmpty();
            tv_user_name.setText("请登录");
            tv_user_vip.setText("点击头像登录");
            tv_user_vip.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
            ll_user_count.setVisibility(View.GONE);
            tv_integral_count.setText("0");
            tv_article_count.setText("0");
            tv_follow_count.setText("0");
            tv_fans_count.setText("0");
            rl_open_vip.setVisibility(View.VISIBLE);
            iv_open_vip_free.setVisibility(View.GONE);
        } else {
            // This post uses type 5 so that updateUserEvent can recognise the fragment's own
            // notification and skip it.
            BusProvider.getInstance().post(new UserEvent(5));
            iv_user_avatar.setUserAvatarPhoto(user.photo, user.sex, user.vipFlag);
            tv_user_name.setText(user.name);
            // VIP text is chosen from vipFlag and the remaining days. With vipFlag "1" and
            // vipDayCount 7, the renewal countdown with 7 days is shown in colorGoodsTag. With 45
            // days, the end date is shown formatted as yyyy.MM.dd in colorText. Zero or negative
            // counts also take the countdown branch, because the test is at most 30.
            if (TextUtils.equals(user.vipFlag, "1")) {
                int endDay = user.vipDayCount;
                if (endDay <= 30) {
                    tv_user_vip.setText("VIP会员还剩" + endDay + "天到期，立即续费>");
                    tv_user_vip.setTextColor(ContextCompat.getColor(mActivity, R.color.colorGoodsTag));
                } else {
                    tv_user_vip.setText("VIP会员（有效期至" + AtyUtils.getFormatData(user.vipEndDate, "yyyy.MM.dd") + "）");
                    tv_user_vip.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                }
            } else {
                // A non-VIP with no end date has never been a member, so the line is left blank. A
                // non-empty end date means the membership lapsed, and the renewal prompt is shown
                // in colorGoodsTag.
                if (TextUtils.isEmpty(user.vipEndDate)) {
                    tv_user_vip.setText(null);
                    tv_user_vip.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                } else {
                    tv_user_vip.setText("VIP会员已过期，立即续费>");
                    tv_user_vip.setTextColor(ContextCompat.getColor(mActivity, R.color.colorGoodsTag));
                }
            }
            ll_user_count.setVisibility(View.VISIBLE);
            tv_integral_count.setText(API.getFormatCount(user.userPoint));
            // The published count adds posts and comments before formatting, so 12 posts and 3
            // comments display as the formatted value of 15.
            tv_article_count.setText(API.getFormatCount(user.userPost + user.userComment));
            tv_follow_count.setText(API.getFormatCount(user.userFocus));
            tv_fans_count.setText(API.getFormatCount(user.userFans));
            // Members see neither the open-VIP banner nor the free image. The free image also
            // needs a non-empty appVipImg3 from the cached config.
            rl_open_vip.setVisibility(TextUtils.equals(user.vipFlag, "1") ? View.GONE : View.VISIBLE);
            iv_open_vip_free.setVisibility(TextUtils.isEmpty(appVipImg3) || TextUtils.equals(user.vipFlag, "1") ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 登录状态变化
     */
    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // Re-running initData covers both directions: a login triggers a fresh profile fetch, and
        // a logout clears the page through setUserInfo(null).
        initData();
    }

    /**
     * 用户事件；类型5由本页面自己发出，忽略以免重复刷新
     */
    @Subscribe
    public void updateUserEvent(UserEvent event) {
        // Handling type 5 would form a loop. setUserInfo posts it, this handler would call
        // initData, and for a logged-in user initData requests the profile again, which lands back
        // in setUserInfo and posts once more. Every other type also re-requests the sign-in state
        // before reloading the profile.
        if (event.type != 5) {
            mPresenter.getSigninState();
            initData();
        }
    }

    /**
     * 动态更新
     */
    @Subscribe
    public void updateDynamicEvent(DynamicEvent event) {
        // Any dynamic event triggers a full profile reload through initData rather than a targeted
        // counter update.
        initData();
    }

    /**
     * 未读消息数更新
     */
    @Subscribe
    public void updateUnreadCountEvent(UnreadCountEvent event) {
        // The badge is updated straight from the event's count, without a profile reload.
        API.setUnreadCount(tv_unread_count, event.count);
    }

    /**
     * Holds the appVipImg3 URL from the cached config. It is written only in initView and read
     * only in setUserInfo, and stays null when no config is cached.
     */
    private String appVipImg3;

    @Override
    public void onResume() {
        super.onResume();
        // These run on every resume, not only on first load, so the invite points and sign-in icon
        // reflect changes made in activities opened from this page. Their results land in
        // setInvitePoint and setSigninState.
        mPresenter.getInvitePoint();
        mPresenter.getSigninState();
    }

    @Override
    public void setInvitePoint(String point) {
        // The invite points string is shown exactly as the presenter supplies it, with no count
        // formatting.
        tv_share_center.setText(point);
    }

    @Override
    public void setSigninState(boolean isSignin) {
        // Only the icon reflects the sign-in state; tv_signin's text is not changed here.
        iv_signin.setImageResource(isSignin ? R.drawable.sign_in_selected : R.drawable.sign_in_normal);
    }
}

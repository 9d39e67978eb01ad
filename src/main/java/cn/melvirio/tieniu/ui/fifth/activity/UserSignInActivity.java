/*
 * Shows the daily sign-in screen. initView binds the views and routes every tap through one click
 * handler, and initData asks the presenter for the sign-in data, the day list, the year-card image
 * and the course and goods lists. The presenter answers through the UserSignInView setters, which
 * store values in fields such as the share image, QR code, study day, points, reminder state, rule
 * id and today's points. Later taps and the success dialog read those fields. Signing in and
 * toggling the reminder go through the presenter and return in signInSuccess or signInPushSuccess,
 * and onResume reloads user info each time the screen comes back.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.IntegralCourseGoodsListAdapter;
import cn.melvirio.tieniu.adapter.SigninDayAdapter;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.IntegralCourseGoodsList;
import cn.melvirio.tieniu.bean.SignInData;
import cn.melvirio.tieniu.bean.SigninDay;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.dialog.SharePicDialog;
import cn.melvirio.tieniu.dialog.SignInSuccessDialog2;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.UserSignInPresenter;
import cn.melvirio.tieniu.ui.WebViewActivity;
import cn.melvirio.tieniu.ui.first.activity.ExchangeVipYearCardActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralGoodsCourseListActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralShopActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UserSignInView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.Calendar;
import java.util.List;

import zm.bus.event.BusProvider;

/** 用户签到 */
public class UserSignInActivity extends BaseActivity<UserSignInPresenter> implements UserSignInView, View.OnClickListener {

    private RelativeLayout rl_top_bar;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_share;
    private int userPoint;// 我的积分
    private NestedScrollView mScrollView;
    private ImageView iv_signin_bg;
    private RelativeLayout rl_signin_info;
    private TextView tv_user_integral;
    private TextView tv_integral_shop;
    private TextView tv_signin;
    private TextView tv_signin_day;
    private TextView tv_signin_rules;
    private String signInfo;// 签到规则id
    private RecyclerView rv_signin;
    private TextView tv_signin_push;
    /**
     * Reminder state as last reported by user info or by a successful toggle; a tap asks the
     * presenter for the opposite of this value.
     */
    private boolean isOpen;
    private LinearLayout ll_today;
    private TextView tv_day;
    private TextView tv_month_year;
    private TextView tv_message;
    private ImageView iv_open_vip;
    private TextView tv_integral_course;
    private RecyclerView rv_integral_course;
    private TextView tv_integral_goods;
    private RecyclerView rv_integral_goods;

    /**
     * Set by setSignInData and null until that response arrives, so sharing before then passes
     * null.
     */
    private String image;
    private String qrcode;
    /**
     * Study-day count from the sign-in data, passed to the share dialog; 0 until set.
     */
    private int day;
    private int signScore;// 连续签到7天获得的积分
    /**
     * Read from the first entry of the day list. It keeps its previous value (0 at start) when the
     * list is null or empty.
     */
    private int signScoreToday;// 今天获得的积分

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_sign_in);
    }

    @Override
    public void initView() {
        super.initView();
        mScrollView = (NestedScrollView) findViewById(R.id.mScrollView);
        iv_signin_bg = (ImageView) findViewById(R.id.iv_signin_bg);
        rl_signin_info = (RelativeLayout) findViewById(R.id.rl_signin_info);
        tv_user_integral = (TextView) findViewById(R.id.tv_user_integral);
        tv_integral_shop = (TextView) findViewById(R.id.tv_integral_shop);
        tv_signin = (TextView) findViewById(R.id.tv_signin);
        tv_signin_day = (TextView) findViewById(R.id.tv_signin_day);
        tv_signin_rules = (TextView) findViewById(R.id.tv_signin_rules);
        rv_signin = (RecyclerView) findViewById(R.id.rv_signin);
        // Seven columns, so the day list lays out in rows of seven.
        rv_signin.setLayoutManager(new GridLayoutManager(mActivity, 7));
        tv_signin_push = (TextView) findViewById(R.id.tv_signin_push);

        ll_today = (LinearLayout) findViewById(R.id.ll_today);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_month_year = (TextView) findViewById(R.id.tv_month_year);
        tv_message = (TextView) findViewById(R.id.tv_message);
        iv_open_vip = (ImageView) findViewById(R.id.iv_open_vip);

        tv_integral_course = (TextView) findViewById(R.id.tv_integral_course);
        rv_integral_course = (RecyclerView) findViewById(R.id.rv_integral_course);
        rv_integral_course.setLayoutManager(new GridLayoutManager(mActivity, 2));
        tv_integral_goods = (TextView) findViewById(R.id.tv_integral_goods);
        rv_integral_goods = (RecyclerView) findViewById(R.id.rv_integral_goods);
        rv_integral_goods.setLayoutManager(new GridLayoutManager(mActivity, 2));

        rl_top_bar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_share = (ImageView) findViewById(R.id.iv_share);

        AtyUtils.setPaddingTop(mActivity, rl_top_bar);

        // The day and month/year badge uses the device clock at the time the view is created, not
        // server data.
        Calendar calendar = Calendar.getInstance();
        tv_day.setText(AtyUtils.formatInt(calendar.get(Calendar.DAY_OF_MONTH)));
        // Calendar.MONTH is zero-based and getMonthEnglish matches it against the Calendar
        // constants. The text is the abbreviation followed directly by the year, with no space
        // between them.
        tv_month_year.setText(getMonthEnglish(calendar.get(Calendar.MONTH)) + calendar.get(Calendar.YEAR));

        // Fades the top bar in as the content scrolls: scrollY is used as alpha and capped at 255.
        // For example, scrollY 100 gives a white bar at alpha 100 over the background image, and
        // from 255 on the bar is fully opaque.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int alpha = scrollY;
                rl_top_bar.setBackgroundColor(Color.argb(alpha > 255 ? 255 : alpha, 255, 255, 255));
                tv_title.setTextColor(Color.argb(alpha > 255 ? 255 : alpha, 0x33, 0x33, 0x33));
                // Icons switch to their black versions only once scrollY passes 255, when the bar
                // is opaque white; at exactly 255 the white icons still show.
                if (alpha > 255) {
                    iv_back.setImageResource(R.drawable.signin_back_black);
                    iv_share.setImageResource(R.drawable.signin_share_black);
                } else {
                    iv_back.setImageResource(R.drawable.signin_back_white);
                    iv_share.setImageResource(R.drawable.signin_share_white);
                }
            }
        });
        // Starts fully transparent to match scroll position 0, because the listener only fires
        // once scrolling happens.
        tv_title.setTextColor(Color.argb(0, 0x33, 0x33, 0x33));
        rl_top_bar.setBackgroundColor(Color.argb(0, 255, 255, 255));

        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_user_integral.setOnClickListener(this);
        tv_integral_shop.setOnClickListener(this);
        tv_signin.setOnClickListener(this);
        tv_signin_rules.setOnClickListener(this);
        tv_signin_push.setOnClickListener(this);
        iv_open_vip.setOnClickListener(this);
        tv_integral_course.setOnClickListener(this);
        tv_integral_goods.setOnClickListener(this);
    }

    /**
     * Returns an empty string for any value outside the twelve Calendar month constants.
     */
    private String getMonthEnglish(int month) {
        String month_english = "";
        switch (month) {
            case Calendar.JANUARY:
                month_english = "Jan.";
                break;
            case Calendar.FEBRUARY:
                month_english = "Feb.";
                break;
            case Calendar.MARCH:
                month_english = "Mar.";
                break;
            case Calendar.APRIL:
                month_english = "Apr.";
                break;
            case Calendar.MAY:
                month_english = "May.";
                break;
            case Calendar.JUNE:
                month_english = "Jun.";
                break;
            case Calendar.JULY:
                month_english = "Jul.";
                break;
            case Calendar.AUGUST:
                month_english = "Aug.";
                break;
            case Calendar.SEPTEMBER:
                month_english = "Sept.";
                break;
            case Calendar.OCTOBER:
                month_english = "Oct.";
                break;
            case Calendar.NOVEMBER:
                month_english = "Nov.";
                break;
            case Calendar.DECEMBER:
                month_english = "Dec.";
                break;
        }
        return month_english;
    }

    @Override
    public UserSignInPresenter initPresenter() {
        return new UserSignInPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * Loads everything the setters below display; user info is loaded in onResume instead.
     */
    @Override
    public void initData() {
        mPresenter.getSignInData();
        mPresenter.getSigninDay();
        mPresenter.getVipYearCardImg();
        mPresenter.getCourseList();
        mPresenter.getGoodsList();
    }

    @Override
    public void onClick(View v) {
        // Every button is ignored while FastClickUtil reports a fast repeat click, so a double tap
        // doesn't open two screens or send two sign-in requests.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_back:// 返回
                    back(v);
                    break;
                case R.id.iv_share:// 分享
                    // Share reads image, qrcode and day from the last setSignInData, plus the text
                    // currently shown in the date and message views.
                    new SharePicDialog(mActivity).shareSignIn(image, qrcode, day, AtyUtils.getText(tv_day), AtyUtils.getText(tv_month_year), AtyUtils.getText(tv_message));
                    break;
                case R.id.tv_user_integral:// 我的积分
                    startActivity(new Intent(mActivity, BalanceRecordListActivity.class).putExtra("type", 4));
                    break;
                case R.id.tv_integral_shop:// 去积分商城
                    startActivity(new Intent(mActivity, IntegralShopActivity.class));
                    break;
                case R.id.tv_signin:// 马上签到
                    mPresenter.signIn();
                    break;
                case R.id.tv_signin_rules:// 连续签到
                    // Opens the rules page with the rule id from setSigninDay, which is null if
                    // that response has not arrived.
                    startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 4).putExtra("id", signInfo));
                    break;
                case R.id.tv_signin_push:// 签到提醒
                    // Requests the opposite of the current state. The icon only changes when
                    // signInPushSuccess reports the result.
                    mPresenter.signInPush(!isOpen);
                    break;
                case R.id.iv_open_vip:// 开通年卡会员
                    startActivity(new Intent(mActivity, ExchangeVipYearCardActivity.class));
                    break;
                case R.id.tv_integral_course:// 积分兑换课程
                    // VIP flag read from shared preferences with a default of "0"; any value other
                    // than exactly "1" is passed on as "0".
                    String vip = (String) SpUtils.getData(AfApplication.appContext, "user_is_vip", "0");
                    startActivity(new Intent(mActivity, IntegralGoodsCourseListActivity.class).putExtra("isVip", TextUtils.equals(vip, "1") ? "1" : "0").putExtra("type", 1));
                    break;
                case R.id.tv_integral_goods:// 积分兑换商品
                    startActivity(new Intent(mActivity, IntegralGoodsCourseListActivity.class).putExtra("type", 2));
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so points and reminder state refresh after returning from the
        // shop or other screens.
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        // A null user leaves the points, the label and the reminder icon unchanged.
        if (user != null) {
            userPoint = user.userPoint;
            // Label is a fixed prefix followed by the formatted point count in bold red.
            tv_user_integral.setText(SpannableStringUtils.getBuilder("我的积分 ").append(API.getFormatCount(userPoint)).setBold().setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice)).create());
            // Only the string "1" counts as reminders on; null or any other value means off.
            isOpen = TextUtils.equals(user.openSignMsg, "1");
            tv_signin_push.setCompoundDrawablesWithIntrinsicBounds(0, 0, isOpen ? R.drawable.signin_on : R.drawable.signin_off, 0);
        }
    }

    @Override
    public void setSignInData(SignInData data) {
        if (data != null) {
            // signImg1 is the background that is shown and shared; signImg2 goes to the share
            // dialog as the QR code.
            image = data.signImg1;
            qrcode = data.signImg2;
            day = data.studyDay;
            AfApplication.imageLoader.loadImage("" + image, iv_signin_bg);
            // Commas in the message become line breaks, and an empty or null text clears the view.
            tv_message.setText(TextUtils.isEmpty(data.signTxt) ? null : data.signTxt.replaceAll(",", "\n"));
            // The listener is replaced on each call and captures this data object, so a tap opens
            // the target from the latest response.
            iv_signin_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastClickUtil.isFastClick()) {
                        API.startBannerActivity(mActivity, data.getSignType(), data.signTo, data.goodsClassTitle);
                    }
                }
            });
        }
    }

    @Override
    public void setSigninDay(SigninDay data) {
        if (data != null) {
            signInfo = data.signInfo;
            // When signFlag is "1", the sign-in button is hidden and the continuous-day count
            // shows in its place. Any other value shows the button and hides the count. INVISIBLE
            // keeps the layout space of the hidden view.
            tv_signin.setVisibility(TextUtils.equals(data.signFlag, "1") ? View.INVISIBLE : View.VISIBLE);
            tv_signin_day.setVisibility(TextUtils.equals(data.signFlag, "1") ? View.VISIBLE : View.INVISIBLE);
            // Day count followed by a " 天" suffix drawn at 0.6 of the size.
            tv_signin_day.setText(SpannableStringUtils.getBuilder(data.signContinueDay + "").append(" 天").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText)).setProportion(0.6f).create());
            signScore = data.sign7DayPoint;
            tv_signin_rules.setText("连续签到7天后可得" + signScore + "积分");
            if (data.dateList != null && data.dateList.size() > 0) {
                signScoreToday = data.dateList.get(0).getTodayPoint();
            }
            // A new adapter is built on every call, so a refresh after signing in redraws the
            // whole row.
            rv_signin.setAdapter(new SigninDayAdapter(0, data.dateList));
        }
    }

    @Override
    public void setVipYearCardImg(String cardImg1) {
        // Prefixing "" turns a null value into the string "null" before it reaches the loader.
        AfApplication.imageLoader.loadImage("" + cardImg1, iv_open_vip);
    }

    @Override
    public void setCourseList(List<IntegralCourseGoodsList> datas) {
        IntegralCourseGoodsListAdapter adapter = new IntegralCourseGoodsListAdapter(0, datas, 1);
        // Decoration is added only when none is present. The list can be set again, and adding one
        // per call would stack the spacing.
        if (rv_integral_course.getItemDecorationCount() == 0) {
            rv_integral_course.addItemDecoration(getDecor(adapter));
        }
        rv_integral_course.setAdapter(adapter);
    }

    @Override
    public void setGoodsList(List<IntegralCourseGoodsList> datas) {
        // Goods use their own item layout and type 2, while the course list above uses type 1.
        IntegralCourseGoodsListAdapter adapter = new IntegralCourseGoodsListAdapter(R.layout.item_integral_course_goods_list2, datas, 2);
        if (rv_integral_goods.getItemDecorationCount() == 0) {
            rv_integral_goods.addItemDecoration(getDecor(adapter));
        }
        rv_integral_goods.setAdapter(adapter);
    }

    /**
     * Gives a spacing of padding_big between grid cells, drawn in a transparent color.
     */
    private GridItemDecoration2 getDecor(BaseQuickAdapter adapter) {
        GridItemDecoration2 decor = new GridItemDecoration2(mActivity, adapter);
        decor.setDecorationHeightRes(R.dimen.padding_big);
        decor.setDecorationColorRes(R.color.colorTransparent);
        return decor;
    }

    @Override
    public void signInSuccess() {
        // After a successful sign-in, this posts UserEvent type 4. It then re-requests user info,
        // sign-in data and the day list so the screen shows the new state.
        BusProvider.getInstance().post(new UserEvent(4));
        mPresenter.getUserInfo(mActivity);
        mPresenter.getSignInData();
        mPresenter.getSigninDay();
        // Dialog values come from the fields as they stand at this point. With signScoreToday 5
        // and userPoint 120, it shows 5 earned and 125 in total.
        new SignInSuccessDialog2(mActivity).showSignInSuccessDialog(signScoreToday, signScoreToday + userPoint);
    }

    @Override
    public void signInPushSuccess(boolean isOpen) {
        // Stores the confirmed state so the icon matches it and the next tap requests its
        // opposite.
        this.isOpen = isOpen;
        tv_signin_push.setCompoundDrawablesWithIntrinsicBounds(0, 0, isOpen ? R.drawable.signin_on : R.drawable.signin_off, 0);
    }
}

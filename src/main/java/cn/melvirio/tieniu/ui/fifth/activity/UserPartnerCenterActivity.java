/*
 * A partner-centre dashboard. It asks the presenter once for the partner summary and shows the
 * avatar, level, income totals and counts in setUserPartnerData. The level, withdrawal, product
 * and invite labels, and four tappable rows, each open their own detail screen from a single click
 * handler. The view interface also declares income and level callbacks, which this screen leaves
 * empty because it never requests that data.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.UserPartnerData;
import cn.melvirio.tieniu.bean.UserPartnerIncome;
import cn.melvirio.tieniu.bean.UserPartnerLevelData;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.UserPartnerPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UserPartnerView;
import cn.melvirio.tieniu.widget.UserAvatarView;

public class UserPartnerCenterActivity extends BaseActivity<UserPartnerPresenter> implements UserPartnerView, View.OnClickListener {

    private UserAvatarView iv_user_avatar;
    private TextView tv_user_name, tv_partner_level, tv_partner_level_go, tv_money_withdrawal;
    private TextView tv_money_all, tv_money_income, tv_order_count, tv_customer_count, tv_invite_count;
    private TextView tv_money_today, tv_order_count_today, tv_customer_count_today, tv_partner_product, tv_partner_invite;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("合伙人中心")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_partner_center);
    }

    @Override
    public void initView() {
        super.initView();
        iv_user_avatar = (UserAvatarView) findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_partner_level = (TextView) findViewById(R.id.tv_partner_level);
        tv_partner_level_go = (TextView) findViewById(R.id.tv_partner_level_go);

        tv_money_all = (TextView) findViewById(R.id.tv_money_all);
        tv_money_income = (TextView) findViewById(R.id.tv_money_income);
        tv_order_count = (TextView) findViewById(R.id.tv_order_count);
        tv_customer_count = (TextView) findViewById(R.id.tv_customer_count);
        tv_invite_count = (TextView) findViewById(R.id.tv_invite_count);
        tv_money_withdrawal = (TextView) findViewById(R.id.tv_money_withdrawal);

        tv_money_today = (TextView) findViewById(R.id.tv_money_today);
        tv_order_count_today = (TextView) findViewById(R.id.tv_order_count_today);
        tv_customer_count_today = (TextView) findViewById(R.id.tv_customer_count_today);

        tv_partner_product = (TextView) findViewById(R.id.tv_partner_product);
        tv_partner_invite = (TextView) findViewById(R.id.tv_partner_invite);

        // The four row containers are found by id only to attach the listener; no field keeps
        // them.
        tv_partner_level_go.setOnClickListener(this);
        tv_money_withdrawal.setOnClickListener(this);
        tv_partner_product.setOnClickListener(this);
        tv_partner_invite.setOnClickListener(this);
        findViewById(R.id.ll_money_all).setOnClickListener(this);
        findViewById(R.id.ll_order_count).setOnClickListener(this);
        findViewById(R.id.ll_customer_count).setOnClickListener(this);
        findViewById(R.id.ll_invite_count).setOnClickListener(this);
    }

    @Override
    public UserPartnerPresenter initPresenter() {
        return new UserPartnerPresenter();
    }

    @Override
    public void onAttachView() {
        // Attaches this activity as the presenter's view, so the presenter's results reach the set
        // methods below.
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // This is the only request the screen makes; setUserPartnerData shows what comes back.
        mPresenter.getUserPartnerData();
    }

    @Override
    public void setUserPartnerData(UserPartnerData data) {
        // A null result leaves the views as they were, either empty from the layout or holding the
        // previous values.
        if (data != null) {
            iv_user_avatar.setUserAvatarPhoto(data.photo, data.sex, data.vipFlag);
            tv_user_name.setText(data.name);
            tv_partner_level.setText(data.partnerLevelName);
            tv_money_all.setText(API.get2Point(data.totalIncomeMoney));
            // The secondary line shows the pending amount with the prefix "含待结算" under the main
            // total, both formatted by API.get2Point.
            tv_money_income.setText("含待结算" + API.get2Point(data.totalDaijsMoney));
            // Prefixing "" turns the count into a string, so setText shows it as text rather than
            // using the overload that takes a string resource id.
            tv_order_count.setText("" + data.totalOrderCount);
            tv_customer_count.setText("" + data.totalOrderUserCount);
            tv_invite_count.setText("" + data.totalInviteUserCount);
            tv_money_withdrawal.setText(API.get2Point(data.totalTxUserMoney));
            tv_money_today.setText(API.get2Point(data.todayIncomeMoney));
            tv_order_count_today.setText("" + data.todayOrderCount);
            tv_customer_count_today.setText("" + data.todayOrderUserCount);
        }
    }

    /**
     * Required by UserPartnerView; this screen never asks for income data.
     */
    @Override
    public void setUserPartnerIncome(UserPartnerIncome data) {

    }

    /**
     * Required by UserPartnerView; this screen never asks for level data.
     */
    @Override
    public void setUserPartnerLevelData(UserPartnerLevelData data) {

    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped, so one tap cannot open the same screen twice.
        if (!FastClickUtil.isFastClick()) {
            // Each id opens a different screen, and none of the intents carries extras, so every
            // target loads its own data.
            switch (v.getId()) {
                case R.id.tv_partner_level_go:// 查看等级详情
                    startActivity(new Intent(mActivity, UserPartnerLevelActivity.class));
                    break;
                case R.id.ll_money_all:// 业绩统计
                    // The total-income row leads to UserPartnerIncomeActivity, the performance
                    // screen with the date filter.
                    startActivity(new Intent(mActivity, UserPartnerIncomeActivity.class));
                    break;
                case R.id.ll_order_count:// 订单量
                    startActivity(new Intent(mActivity, PromoteOrderListActivity.class));
                    break;
                case R.id.ll_customer_count:// 下单客户数
                    startActivity(new Intent(mActivity, PromoteUserListActivity.class));
                    break;
                case R.id.ll_invite_count:// 邀请注册数
                    startActivity(new Intent(mActivity, InviteUserListActivity.class));
                    break;
                case R.id.tv_money_withdrawal:// 提现中心
                    startActivity(new Intent(mActivity, WithdrawalCenterActivity.class));
                    break;
                case R.id.tv_partner_product:// 宣传产品
                    startActivity(new Intent(mActivity, PromoteProductListActivity.class));
                    break;
                case R.id.tv_partner_invite:// 邀请朋友
                    startActivity(new Intent(mActivity, UserInviteActivity.class));
                    break;
            }
        }
    }

}

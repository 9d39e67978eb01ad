/*
 * A partner performance screen for a chosen date range. The first load sends the empty start and
 * end strings to the presenter's income request. Each range picked in DatePickerView comes back
 * through onDatePicker, is stored, and triggers the same request again. setUserPartnerIncome fills
 * the money and count views from the result. Activity results are passed on to the picker, and
 * three rows open the order, customer and invitee lists.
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
import cn.melvirio.tieniu.widget.DatePickerView;

public class UserPartnerIncomeActivity extends BaseActivity<UserPartnerPresenter>
        implements UserPartnerView, DatePickerView.OnDatePickerListener, View.OnClickListener {

    /**
     * Sent as they are with the first request, until onDatePicker replaces both.
     */
    private String dateStart = "";
    private String dateEnd = "";

    private DatePickerView mDatePickerView;
    private TextView tv_money_all, tv_money_income;
    private TextView tv_money_goods, tv_money_goods_income;
    private TextView tv_money_invite, tv_customer_count, tv_invite_count, tv_order_count;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("业绩统计")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_partner_income);
    }

    @Override
    public void initView() {
        super.initView();
        mDatePickerView = (DatePickerView) findViewById(R.id.mDatePickerView);
        // The picker is given this activity and reports ranges back through onDatePicker on this
        // screen.
        mDatePickerView.setActivity(this);
        mDatePickerView.setOnDatePickerListener(this);

        tv_money_all = (TextView) findViewById(R.id.tv_money_all);
        tv_money_income = (TextView) findViewById(R.id.tv_money_income);
        tv_money_goods = (TextView) findViewById(R.id.tv_money_goods);
        tv_money_goods_income = (TextView) findViewById(R.id.tv_money_goods_income);
        tv_money_invite = (TextView) findViewById(R.id.tv_money_invite);
        tv_customer_count = (TextView) findViewById(R.id.tv_customer_count);
        tv_invite_count = (TextView) findViewById(R.id.tv_invite_count);
        tv_order_count = (TextView) findViewById(R.id.tv_order_count);

        // Only these three rows are clickable here; the money figures open nothing.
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
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Uses the stored range, so reloads after a date pick keep the new filter.
        mPresenter.getUserPartnerIncome(dateStart, dateEnd);
    }

    @Override
    public void setUserPartnerData(UserPartnerData data) {

    }

    @Override
    public void setUserPartnerIncome(UserPartnerIncome data) {
        // A null result leaves the figures from the previous range on screen.
        if (data != null) {
            tv_money_all.setText(API.get2Point(data.totalIncomeMoney));
            tv_money_income.setText("含待结算" + API.get2Point(data.totalDaijsMoney));
            tv_money_goods.setText(API.get2Point(data.totalOrderIncomeMoney));
            tv_money_goods_income.setText("含待结算" + API.get2Point(data.totalDaijsMoney));
            tv_money_invite.setText(API.get2Point(data.totalInviteMoney));
            // Prefixing "" makes the count a string, so setText shows it as text rather than using
            // the overload that takes a string resource id.
            tv_customer_count.setText("" + data.totalOrderUserCount);
            tv_invite_count.setText("" + data.totalInviteUserCount);
            tv_order_count.setText("" + data.totalOrderCount);
        }
    }

    @Override
    public void setUserPartnerLevelData(UserPartnerLevelData data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result delivered to this activity is also passed to the picker, which was handed
        // this activity in initView.
        mDatePickerView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDatePicker(String dateStart, String dateEnd) {
        // Both fields are set before initData, because initData reads them to build the request.
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        initData();
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.ll_order_count:// 订单量
                    // These three targets get plain intents with no date extras, so the chosen
                    // range does not carry over to them.
                    startActivity(new Intent(mActivity, PromoteOrderListActivity.class));
                    break;
                case R.id.ll_customer_count:// 下单客户数
                    startActivity(new Intent(mActivity, PromoteUserListActivity.class));
                    break;
                case R.id.ll_invite_count:// 邀请注册数
                    startActivity(new Intent(mActivity, InviteUserListActivity.class));
                    break;
            }
        }
    }

}

/*
 * Shows the user's withdrawable balance and links to withdrawal, balance records, withdrawal
 * records and ID-card binding. The balance is fetched from the server on every onResume and stored
 * in balance, which is passed to the withdrawal agreement dialog when the withdraw button is
 * tapped. That dialog opens only once an ID card number is stored locally; otherwise a toast asks
 * for identity verification first.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.UserBalance;
import cn.melvirio.tieniu.dialog.WithdrawalAgreementDialog;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.UserInfoPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;

import java.util.List;
import java.util.Map;

public class WithdrawalCenterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_money_withdrawal, tv_add_withdrawal, tv_balance_record, tv_withdrawal_record, tv_bind_idcard;
    /**
     * Stays 0 until a balance response with data arrives, so an early tap passes 0 to the dialog.
     */
    private double balance;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_black).setTitle("结算中心").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_withdrawal_center);
    }

    @Override
    public void initView() {
        super.initView();
        tv_money_withdrawal = (TextView) findViewById(R.id.tv_money_withdrawal);
        tv_add_withdrawal = (TextView) findViewById(R.id.tv_add_withdrawal);
        tv_balance_record = (TextView) findViewById(R.id.tv_balance_record);
        tv_withdrawal_record = (TextView) findViewById(R.id.tv_withdrawal_record);
        tv_bind_idcard = (TextView) findViewById(R.id.tv_bind_idcard);
    }

    @Override
    public void initData() {
        // Click listeners are attached here rather than in initView. tv_money_withdrawal only
        // displays the amount and gets no listener.
        tv_add_withdrawal.setOnClickListener(this);
        tv_balance_record.setOnClickListener(this);
        tv_withdrawal_record.setOnClickListener(this);
        tv_bind_idcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_add_withdrawal:
                    // Read through SpUtils on every tap, so a value stored after this screen
                    // opened is picked up without reopening it.
                    String idCard = (String) SpUtils.getData(mActivity, "user_id_card", "");
                    if (TextUtils.isEmpty(idCard)) {
                        AtyUtils.showShort(mActivity, "请先进行身份验证", false);
                    } else {
                        // 提现协议
                        new WithdrawalAgreementDialog(mActivity).showWithdrawalAgreementDialog(balance);
                    }
                    break;
                case R.id.tv_balance_record:
                    // Both record screens open BalanceRecordListActivity and differ only by the
                    // type extra: 1 here and 2 below.
                    startActivity(new Intent(mActivity, BalanceRecordListActivity.class).putExtra("type", 1));
                    break;
                case R.id.tv_withdrawal_record:
                    startActivity(new Intent(mActivity, BalanceRecordListActivity.class).putExtra("type", 2));
                    break;
                case R.id.tv_bind_idcard:
                    startActivity(new Intent(mActivity, BindIdcardActivity.class));
                    break;
            }
        }
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    protected void onResume() {
        // Fetching on every resume refreshes the shown amount after the user returns from any
        // screen opened here.
        super.onResume();
        getUserBalance();
    }

    private void getUserBalance() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        ZmOkGo.request(API.getUserCanTxMoney, map)
                .tag(getRequestTag())
                .execute(new OkGoDatasListener<UserBalance>(this, "可提现金额", UserBalance.class) {
                    @Override
                    public void onDatasResponse(List<UserBalance> datas) {
                        // Only the first element is used. A null or empty list leaves the previous
                        // balance and text unchanged.
                        if (datas != null && datas.size() > 0) {
                            balance = datas.get(0).totalTxUserMoney;
                            // The amount is shown after a ¥ sign, formatted by API.get2Point.
                            tv_money_withdrawal.setText("¥" + API.get2Point(balance));
                        }
                    }
                });
    }
}

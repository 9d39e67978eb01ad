/*
 * Shows a withdrawal form: the available balance comes in through the launching Intent, and the
 * payout account is either loaded by the presenter or picked in WithdrawalAccountActivity. Both
 * account paths end in the private setWithdrawalAccount(WithdrawalAccount), which keeps dataBean
 * and type in step and updates the account row. On confirm, addWithdrawal checks that an account
 * is set and that the amount is present and no more than the balance. Only then does it pass type
 * and amount to the presenter. The presenter's success callback returns RESULT_OK to the caller
 * and closes the screen.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.Edit2PointTextWatcher;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.WithdrawalAccount;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.AddWithdrawalPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.AddWithdrawalView;

import java.util.List;

/**
 * 添加提现
 */
public class AddWithdrawalActivity extends BaseActivity<AddWithdrawalPresenter> implements AddWithdrawalView, View.OnClickListener {

    private TextView tv_withdrawal_type;
    private EditText et_money;
    private TextView tv_money, tv_withdrawal, tv_add_withdrawal;

    /**
     * Read once from the "balance" extra, defaulting to 0. It is used both for the label and as
     * the upper limit in addWithdrawal.
     */
    private double balance;//可用余额
    /**
     * Mirrors dataBean.type, and is 0 while no account is chosen. It is sent to the picker and to
     * the presenter.
     */
    private int type;
    private WithdrawalAccount dataBean;//提现账号

    @Override
    public void initIntent(Intent intent) {
        balance = intent.getDoubleExtra("balance", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black).setTitle("提现").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_withdrawal);
    }

    @Override
    public void initView() {
        super.initView();
        tv_withdrawal_type = (TextView) findViewById(R.id.tv_withdrawal_type);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
        tv_add_withdrawal = (TextView) findViewById(R.id.tv_add_withdrawal);
        // The framework's Edit2PointTextWatcher is attached to the amount field before any text is
        // set, including the "全部提现" fill.
        et_money.addTextChangedListener(new Edit2PointTextWatcher(et_money));
        tv_money.setText("可提现金额¥" + API.get2Point(balance));
        tv_withdrawal_type.setOnClickListener(this);
        tv_withdrawal.setOnClickListener(this);
        tv_add_withdrawal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks for which isFastClick returns true are dropped before any branch runs.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_withdrawal:
                // 全部提现
                et_money.setText(API.get2Point(balance));
                // Moves the cursor to the end of the text just filled in, so the user can edit
                // from there.
                et_money.setSelection(et_money.getText().length());
                break;
            case R.id.tv_withdrawal_type:
                // 提现方式
                startActivityForResult(new Intent(mActivity, WithdrawalAccountActivity.class)
                        .putExtra("type", type), 1);
                break;
            case R.id.tv_add_withdrawal:
                // 确认提现
                addWithdrawal();
                break;
        }
    }

    @Override
    public AddWithdrawalPresenter initPresenter() {
        return new AddWithdrawalPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Loads the user's saved accounts; the presenter answers through
        // setWithdrawalAccount(List).
        mPresenter.getWithdrawalAccount(true);
    }

    @Override
    public void setWithdrawalAccount(List<WithdrawalAccount> datas) {
        // Only the first account is used. A null or empty list leaves dataBean null and type 0, so
        // confirming shows the account row's hint as a prompt.
        if (datas != null && datas.size() > 0) {
            setWithdrawalAccount(datas.get(0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing Intent keeps the current account.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            setWithdrawalAccount((WithdrawalAccount) data.getSerializableExtra("account"));
        }
    }

    private void setWithdrawalAccount(WithdrawalAccount data) {
        dataBean = data;
        // Clearing the text shows the row's hint, which addWithdrawal also uses as its toast when
        // no account is set.
        if (dataBean == null) {
            type = 0;// 1：微信；2：支付宝；3：银行卡
            tv_withdrawal_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.withdrawal_empty, 0, R.drawable.more_right, 0);
            tv_withdrawal_type.setText(null);
        } else {
            type = dataBean.type;// 1：微信；2：支付宝；3：银行卡
            // A type other than 1–3 is still stored, but the row keeps whatever icon and label it
            // showed before.
            switch (dataBean.type) {
                case 1:
                    tv_withdrawal_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.withdrawal_wx, 0, R.drawable.more_right, 0);
                    tv_withdrawal_type.setText("微信");
                    break;
                case 2:
                    tv_withdrawal_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.withdrawal_ali, 0, R.drawable.more_right, 0);
                    tv_withdrawal_type.setText("支付宝");
                    break;
                case 3:
                    tv_withdrawal_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.withdrawal_card, 0, R.drawable.more_right, 0);
                    tv_withdrawal_type.setText("银行卡");
                    break;
            }
        }
    }

    // 确认提现
    private void addWithdrawal() {
        if (dataBean == null) {
            AtyUtils.showShort(mActivity, tv_withdrawal_type.getHint(), false);
        } else if (AtyUtils.isTextEmpty(et_money)) {
            AtyUtils.showShort(mActivity, "请输入提现金额", false);
        } else {
            // Example: with a balance of 100.5, entering 120 gives 120 > 100.5, so the "可提现金额不足"
            // toast appears and nothing is sent. Entering 100.5 is allowed.
            double money = Double.parseDouble(AtyUtils.getText(et_money));
            if (money > balance) {
                AtyUtils.showShort(mActivity, "可提现金额不足", false);
            } else {
                mPresenter.addWithdrawal(type, money);
            }
        }
    }

    /**
     * 申请提现成功
     */
    @Override
    public void addWithdrawalSuccess() {
        // An empty result Intent with RESULT_OK tells the caller that the withdrawal was
        // submitted.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}

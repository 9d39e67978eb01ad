/*
 * Form for filling in a withdrawal account of one of three kinds, chosen by the type of the
 * WithdrawalAccount passed as the "account" extra. The type sets the title, the account label and
 * hint, whether the bank fields show, which checks run and which presenter call is made. The name
 * field is read-only, so its value comes from the passed account. Each success callback writes the
 * saved values back into that same account object and returns it as the "account" result with
 * RESULT_OK.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.WithdrawalAccount;
import cn.melvirio.tieniu.presenter.AddWithdrawalAccountPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.AddWithdrawalAccountView;

/**
 * 添加编辑提现账号
 */
public class AddWithdrawalAccountActivity extends BaseActivity<AddWithdrawalAccountPresenter> implements
        AddWithdrawalAccountView {

    private EditText et_name;
    private TextView tv_account;
    private EditText et_account;
    private LinearLayout ll_bank;
    private EditText et_bank;
    private EditText et_phone;
    private TextView tv_confirm;

    /**
     * Every later method reads this object, so the screen cannot work without it.
     */
    private WithdrawalAccount item;

    @Override
    public void initIntent(Intent intent) {
        item = (WithdrawalAccount) intent.getSerializableExtra("account");
        // Without an account extra the activity asks to be closed.
        if (item == null) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // Types 1, 2 and 3 each get their own title; any other value falls back to the generic
        // title.
        return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_black).setTitle(
                item.type == 1 ? "微信" : item.type == 2 ? "支付宝" : item.type == 3 ? "银行卡" : "提现账号"
        ).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_withdrawal_account);
    }

    @Override
    public void initView() {
        super.initView();
        et_name = (EditText) findViewById(R.id.et_name);
        // Removing the key listener stops typing, so the name shown is always the one loaded from
        // item.name.
        et_name.setKeyListener(null);
        tv_account = (TextView) findViewById(R.id.tv_account);
        et_account = (EditText) findViewById(R.id.et_account);
        ll_bank = (LinearLayout) findViewById(R.id.ll_bank);
        et_bank = (EditText) findViewById(R.id.et_bank);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    addWithdrawalAccount();
                }
            }
        });
    }

    @Override
    public AddWithdrawalAccountPresenter initPresenter() {
        return new AddWithdrawalAccountPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // All four fields are filled whatever the type; for types 1 and 2 the bank block is
        // hidden, and other types keep the layout's defaults.
        et_name.setText(item.name);
        et_account.setText(item.account);
        et_bank.setText(item.bank_name);
        et_phone.setText(item.bank_phone);
        switch (item.type) {
            case 1:
                tv_account.setText(R.string.withdrawal_account_wx);
                et_account.setHint("请输入微信号");
                ll_bank.setVisibility(View.GONE);
                break;
            case 2:
                tv_account.setText(R.string.withdrawal_account_ali);
                et_account.setHint("请输入支付宝号");
                ll_bank.setVisibility(View.GONE);
                break;
            case 3:
                tv_account.setText(R.string.withdrawal_account_card);
                et_account.setHint("请输入银行卡号");
                ll_bank.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Field hints double as error toasts, so the account hint set in initData is what the user
     * sees when the account is empty.
     */
    private void addWithdrawalAccount() {
        String name = AtyUtils.getText(et_name);
        if (TextUtils.isEmpty(name)) {
            // The name cannot be edited here, so an empty item.name blocks every save from this
            // screen.
            AtyUtils.showShort(mActivity, et_name.getHint(), false);
        } else {
            String account = AtyUtils.getText(et_account);// 账户
            if (TextUtils.isEmpty(account)) {
                AtyUtils.showShort(mActivity, et_account.getHint(), false);
            } else if (item.type == 3) {
                String bank = AtyUtils.getText(et_bank);// 开户行
                if (TextUtils.isEmpty(bank)) {
                    AtyUtils.showShort(mActivity, et_bank.getHint(), false);
                } else {
                    String phone = AtyUtils.getText(et_phone);
                    if (TextUtils.isEmpty(phone)) {
                        AtyUtils.showShort(mActivity, et_phone.getHint(), false);
                    } else if (!AtyUtils.isMobile(phone)) {
                        AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                    } else {
                        mPresenter.addCardAccount(name, account, bank, phone);
                    }
                }
            } else {
                // Types 1 and 2 send just name and account; for any other type nothing is sent.
                switch (item.type) {
                    case 1:
                        mPresenter.addWxAccount(name, account);
                        break;
                    case 2:
                        mPresenter.addAliAccount(name, account);
                        break;
                }
            }
        }
    }

    @Override
    public void addWxAccountSuccess(String name, String account) {
        // Bank fields are left as they were for types 1 and 2.
        item.name = name;
        item.account = account;
        // The same object that arrived is returned, now carrying the saved values, under the same
        // "account" key.
        setResult(Activity.RESULT_OK, new Intent().putExtra("account", item));
        finish();
    }

    @Override
    public void addAliAccountSuccess(String name, String account) {
        item.name = name;
        item.account = account;
        setResult(Activity.RESULT_OK, new Intent().putExtra("account", item));
        finish();
    }

    @Override
    public void addCardAccountSuccess(String name, String account, String bank, String phone) {
        item.name = name;
        item.account = account;
        // Only the card callback updates the bank name and phone.
        item.bank_name = bank;
        item.bank_phone = phone;
        setResult(Activity.RESULT_OK, new Intent().putExtra("account", item));
        finish();
    }

}

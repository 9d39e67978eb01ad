/*
 * Manages either the pay password or the gesture password, chosen by the "type" extra: 1 shows the
 * gesture section, and any other value shows the pay section. Each action opens a follow-up screen
 * whose mode depends on whether a password is already stored in SpUtils. initData rereads that
 * state and relabels the buttons, and onResume calls it so changes made in those screens show on
 * return.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

public class PayAndSignalPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Comes from the "type" extra and defaults to 0. Values other than 0 or 1 leave the title
     * unset but still show the pay section.
     */
    private int type;
    private LinearLayout ll_pay;
    private LinearLayout ll_signal;
    private TextView tv_update_pwd, tv_forget_pwd;
    private TextView tv_update_signal_pwd, tv_forget_signal_pwd, tv_close_signal_pwd;
    private View line_bottom;
    /**
     * Cached copies of the stored pay password, gesture password and gesture-enabled flag,
     * refreshed by initData. onClick uses them only to test for emptiness or for "1".
     */
    private String paypwd;
    private String handpwd;
    private String handpwdopen;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black);
        switch (type) {
            case 0:
                builder.setTitle("支付密码");
                break;
            case 1:
                builder.setTitle("手势密码");
                break;
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_payand_signal_pwd);
    }

    @Override
    public void initView() {
        super.initView();
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        ll_signal = (LinearLayout) findViewById(R.id.ll_signal);
        tv_update_pwd = (TextView) findViewById(R.id.tv_update_pwd);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tv_update_signal_pwd = (TextView) findViewById(R.id.tv_update_signal_pwd);
        tv_forget_signal_pwd = (TextView) findViewById(R.id.tv_forget_signal_pwd);
        tv_close_signal_pwd = (TextView) findViewById(R.id.tv_close_signal_pwd);
        line_bottom = findViewById(R.id.line_bottom);
        tv_update_pwd.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        tv_update_signal_pwd.setOnClickListener(this);
        tv_forget_signal_pwd.setOnClickListener(this);
        tv_close_signal_pwd.setOnClickListener(this);
        // Only one of the two sections is visible at a time, so buttons in the hidden section
        // cannot be tapped.
        if (type == 1) {
            ll_pay.setVisibility(View.GONE);
            ll_signal.setVisibility(View.VISIBLE);
        } else {
            ll_pay.setVisibility(View.VISIBLE);
            ll_signal.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_update_pwd:
                    // An empty stored pay password opens the update screen in mode 0 (set), and an
                    // existing one opens mode 1 (change).
                    startActivity(new Intent(mActivity, UpdatePayPwdActivity.class)
                            .putExtra("type", TextUtils.isEmpty(paypwd) ? 0 : 1));
                    break;
                case R.id.tv_forget_pwd:
                    // Resetting needs an existing pay password, so an empty one only shows a
                    // toast. Otherwise the update screen opens in mode 2.
                    if (TextUtils.isEmpty(paypwd)) {
                        AtyUtils.showShort(mActivity, "请先设置支付密码", false);
                        return;
                    }
                    startActivity(new Intent(mActivity, UpdatePayPwdActivity.class)
                            .putExtra("type", 2));
                    break;
                case R.id.tv_update_signal_pwd:
                    // Same set-or-change choice as the pay password: mode 0 if no gesture password
                    // is stored, mode 1 otherwise.
                    startActivity(new Intent(mActivity, UpdateSignalPwdActivity.class)
                            .putExtra("type", TextUtils.isEmpty(handpwd) ? 0 : 1));
                    break;
                case R.id.tv_forget_signal_pwd:
                    if (TextUtils.isEmpty(handpwd)) {
                        AtyUtils.showShort(mActivity, "请先设置手势密码", false);
                        return;
                    }
                    startActivity(new Intent(mActivity, ForgetSignalPwdActivity.class));
                    break;
                case R.id.tv_close_signal_pwd:
                    // Mode 3 is sent when the gesture flag is "1" and mode 4 otherwise, matching
                    // the close or enable label that initData set.
                    startActivity(new Intent(mActivity, UpdateSignalPwdActivity.class)
                            .putExtra("type", TextUtils.equals(handpwdopen, "1")?3:4));
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the stored passwords because the screens opened from here may have changed them.
        initData();
    }

    @Override
    public void initData() {
        paypwd = (String) SpUtils.getData(mActivity, "user_pay_pwd", "");
        tv_update_pwd.setText(TextUtils.isEmpty(paypwd) ? "设置支付密码":"修改支付密码");
        handpwd = (String) SpUtils.getData(mActivity, "user_hand_pwd", "");
        tv_update_signal_pwd.setText(TextUtils.isEmpty(handpwd) ? "设置手势密码":"修改手势密码");
        // With no gesture password the close/enable button and its divider are hidden, since there
        // is nothing to toggle.
        tv_close_signal_pwd.setVisibility(TextUtils.isEmpty(handpwd)?View.GONE:View.VISIBLE);
        line_bottom.setVisibility(TextUtils.isEmpty(handpwd)?View.GONE:View.VISIBLE);
        // A missing flag defaults to "0", so the button offers to enable the gesture password.
        handpwdopen = (String) SpUtils.getData(mActivity, "user_hand_pwd_open", "0");
        tv_close_signal_pwd.setText(TextUtils.equals(handpwdopen, "1") ? "关闭手势密码":"开启手势密码");
    }
}

/*
 * Resets the gesture password by SMS code for the phone number stored under "user_phone". Asking
 * for a code starts a countdown on the button and requests a type-3 code through
 * VerifyCodePresenter. setVerifyCode stores the code it gets back, which findHandPwd requires
 * before it sends the user's input for checking. A "-1" reply opens UpdateSignalPwdActivity, and
 * that screen's OK result is passed straight back to this screen's caller.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.VerifyCode;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.VerifyCodePresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.VerifyCodeView;

/**
 * 忘记手势密码
 */
public class ForgetSignalPwdActivity extends BaseActivity<VerifyCodePresenter> implements VerifyCodeView, View.OnClickListener {

    private TextView tv_user_phone;

    private String phone;
    /**
     * Holds two things in turn: first the value returned by getVerifyCode, then the user's typed
     * code, which is what gets forwarded to UpdateSignalPwdActivity.
     */
    private String code;
    private EditText et_find_pwd_code;
    private TextView tv_find_pwd_code, tv_find_ok;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black).setTitle("忘记手势密码").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_forget_signalpwd);
    }

    @Override
    public void initView() {
        super.initView();
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        et_find_pwd_code = (EditText) findViewById(R.id.et_find_pwd_code);
        tv_find_pwd_code = (TextView) findViewById(R.id.tv_find_pwd_code);
        tv_find_ok = (TextView) findViewById(R.id.tv_find_ok);
        tv_find_pwd_code.setOnClickListener(this);
        tv_find_ok.setOnClickListener(this);
    }

    @Override
    public VerifyCodePresenter initPresenter() {
        return new VerifyCodePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // If no phone is stored, the default "" is shown and sent.
        phone = (String) SpUtils.getData(mActivity, "user_phone", "");
        tv_user_phone.setText(phone);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_find_pwd_code:
                // 获取验证码
                API.countDown(tv_find_pwd_code);
                if (mPresenter != null) {
                    mPresenter.getVerifyCode(3, phone);
                }
                break;
            case R.id.tv_find_ok:
                // 确定
                findHandPwd();
                break;
        }
    }

    /**
     * 设置验证码
     */
    @Override
    public void setVerifyCode(VerifyCode verifyCode) {
        if (verifyCode != null) {
            // "-1" opens the next screen with type 2 and the code the user typed in findHandPwd.
            // Any other non-null value is stored as the code.
            if (TextUtils.equals(verifyCode.code, "-1")) {
                startActivityForResult(new Intent(mActivity, UpdateSignalPwdActivity.class)
                        .putExtra("type", 2).putExtra("code", code), 1);
            } else {
                code = verifyCode.code;
            }
        }
    }

    // 找回手势密码
    private void findHandPwd() {
        // Nothing has been received yet, so the user must request a code first.
        if (TextUtils.isEmpty(code)) {
            AtyUtils.showShort(mActivity, "请先获取验证码", false);
        } else if (AtyUtils.isTextEmpty(et_find_pwd_code)) {
            AtyUtils.showShort(mActivity, "请输入验证码", false);
        } else {
            // 验证码
            code = AtyUtils.getText(et_find_pwd_code);
            mPresenter.checkVerifyCode(3, phone, code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with an Intent from request 1 is relayed. Otherwise this screen stays
        // open for another try.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            setResult(resultCode, data);
            finish();
        }
    }
}

/*
 * Runs the screen for rebinding the account's phone number. It shows the stored old number and
 * asks the presenter for a verification code for the old number (request 4) or the new one
 * (request 5). The `type` field remembers which request was made last, so `setVerifyCode` stores
 * the returned code in `code1` or `code2`. `updatePhone` then checks that both codes were
 * requested and typed, and that the new number still matches the one the code went to. Only then
 * does it submit both numbers and the typed codes. On success the presenter calls
 * `updatePhoneSuccess`, which returns the new number to the caller and closes.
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
import cn.melvirio.tieniu.presenter.UpdatePhonePresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UpdatePhoneView;

public class UpdatePhoneActivity extends BaseActivity<UpdatePhonePresenter> implements UpdatePhoneView, View.OnClickListener {

    private TextView tv_phone1, tv_code1, tv_code2, tv_update_phone;
    private EditText et_code1, et_phone2, et_code2;

    /**
     * `code1` and `code2` first hold the codes the presenter delivers and serve as "code
     * requested" markers. `updatePhone` overwrites them with the typed codes just before
     * submitting.
     */
    private String phone1, code1;
    private String phone2, code2;
    // 1：旧手机验证码，2：新手机验证码
    private int type;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("手机号绑定")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_phone);
    }

    @Override
    public void initView() {
        super.initView();
        tv_phone1 = (TextView) findViewById(R.id.tv_phone1);
        et_code1 = (EditText) findViewById(R.id.et_code1);
        tv_code1 = (TextView) findViewById(R.id.tv_code1);
        et_phone2 = (EditText) findViewById(R.id.et_phone2);
        et_code2 = (EditText) findViewById(R.id.et_code2);
        tv_code2 = (TextView) findViewById(R.id.tv_code2);
        tv_update_phone = (TextView) findViewById(R.id.tv_update_phone);
        tv_code1.setOnClickListener(this);
        tv_code2.setOnClickListener(this);
        tv_update_phone.setOnClickListener(this);
    }

    @Override
    public UpdatePhonePresenter initPresenter() {
        return new UpdatePhonePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // The empty-string default is passed for when no number is stored under "user_phone".
        phone1 = (String) SpUtils.getData(mActivity, "user_phone", "");
        tv_phone1.setText(phone1);
    }

    @Override
    public void onClick(View v) {
        // Taps that `FastClickUtil` reports as too quick are ignored, so one tap cannot send two
        // code requests.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_code1:
                API.countDown(tv_code1);
                if (mPresenter != null) {
                    mPresenter.getVerifyCode(4, phone1);
                }
                // Marks the next delivered code as belonging to the old number; `setVerifyCode`
                // reads this value.
                type = 1;
                break;
            case R.id.tv_code2:
                // The new number must be non-empty and pass `AtyUtils.isMobile` before any
                // countdown or request starts.
                if (AtyUtils.isTextEmpty(et_phone2)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                } else if (!AtyUtils.isMobile(AtyUtils.getText(et_phone2))) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                } else {
                    // Snapshot of the number the code was sent to; `updatePhone` compares the
                    // field against it later.
                    phone2 = AtyUtils.getText(et_phone2);
                    API.countDown(tv_code2);
                    if (mPresenter != null) {
                        mPresenter.getVerifyCode(5, phone2);
                    }
                    type = 2;
                }
                break;
            case R.id.tv_update_phone:
                updatePhone();
                break;
        }
    }

    @Override
    public void setVerifyCode(VerifyCode verifyCode) {
        // A null result is ignored, and so is a result while `type` is still 0, before any
        // request.
        if (verifyCode != null) {
            if (type == 1) {
                code1 = verifyCode.code;
            } else if (type == 2) {
                code2 = verifyCode.code;
            }
        }
    }

    /**
     * Checks run in a fixed order; the first failing one shows its toast and stops, so nothing is
     * submitted.
     */
    private void updatePhone() {
        if (TextUtils.isEmpty(code1)) {
            AtyUtils.showShort(mActivity, "请先获取旧手机验证码", false);
        } else if (AtyUtils.isTextEmpty(et_code1)) {
            AtyUtils.showShort(mActivity, "请输入旧手机验证码", false);
        } else if (TextUtils.isEmpty(code2)) {
            AtyUtils.showShort(mActivity, "请先获取新手机验证码", false);
        } else if (AtyUtils.isTextEmpty(et_phone2)) {
            AtyUtils.showShort(mActivity, "请输入新手机号", false);
        } else if (!AtyUtils.isMobile(AtyUtils.getText(et_phone2))) {
            AtyUtils.showShort(mActivity, "请输入正确的新手机号", false);
        } else if (!TextUtils.equals(phone2, AtyUtils.getText(et_phone2))) {
            AtyUtils.showShort(mActivity, "更换手机号需重新获取验证码", false);
        } else if (AtyUtils.isTextEmpty(et_code2)) {
            AtyUtils.showShort(mActivity, "请输入新手机验证码", false);
        } else {
            // The typed codes replace the delivered ones, so a later retry still passes the "code
            // requested" checks because these fields are non-empty.
            code1 = AtyUtils.getText(et_code1);
            code2 = AtyUtils.getText(et_code2);
            mPresenter.updatePhone(phone1, code1, phone2, code2);
        }
    }

    @Override
    public void updatePhoneSuccess(String phone) {
        // The caller receives the number the presenter reports under the extra "phone".
        setResult(RESULT_OK, new Intent().putExtra("phone", phone));
        finish();
    }
}

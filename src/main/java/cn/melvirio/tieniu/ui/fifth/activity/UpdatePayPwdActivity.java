/*
 * One screen for setting, changing or recovering the pay password, chosen by the "type" extra: 0
 * sets, 1 changes and 2 recovers. The type picks the title and which of the three input panels is
 * visible. Each confirm button checks its fields locally (none empty, both new entries equal,
 * exactly 6 characters) before calling UpdatePayPwdPresenter. Recovery takes two rounds through
 * setVerifyCode: first a code is requested, then the typed code is checked. All three success
 * callbacks end in findPayPwdSuccess, which stores a digest and returns the new password to the
 * caller.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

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
import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.VerifyCode;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.UpdatePayPwdPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UpdatePayPwdView;

/**
 * 设置、修改、找回支付密码
 * 
 */
public class UpdatePayPwdActivity extends BaseActivity<UpdatePayPwdPresenter>
		implements UpdatePayPwdView, View.OnClickListener {

	/**
	 * The type defaults to 0 when the extra is absent. A value other than 0, 1 or 2 sets no title
	 * and leaves the panels as laid out.
	 */
	private int type;
	/**
	 * code first holds the value from the code-request reply. findPayPwd then overwrites it with
	 * what the user typed, just before the check.
	 */
	private String phone, code;

	private LinearLayout ll_set_pwd, ll_update_pwd, ll_find_pwd;
	private EditText et_set_pwd1, et_set_pwd2;
	private TextView tv_set_ok;

	private EditText et_update_pwd_old, et_update_pwd1, et_update_pwd2;
	private TextView tv_update_ok;

	private TextView tv_user_phone, tv_find_pwd_code, tv_find_ok;
	private EditText et_find_pwd_code, et_find_pwd1, et_find_pwd2;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black).setLineHeight(0f);
		// There is no default branch, so an unknown type gets a titlebar with no title.
		switch (type) {
		case 0:
			builder = builder.setTitle("设置支付密码");
			break;
		case 1:
			builder = builder.setTitle("修改支付密码");
			break;
		case 2:
			builder = builder.setTitle("找回支付密码");
			break;
		}
		return builder.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_update_pay_pwd);
	}

	@Override
	public void initView() {
		super.initView();
		ll_set_pwd = (LinearLayout) findViewById(R.id.ll_set_pwd);
		et_set_pwd1 = (EditText) findViewById(R.id.et_set_pwd1);
		et_set_pwd2 = (EditText) findViewById(R.id.et_set_pwd2);
		tv_set_ok = (TextView) findViewById(R.id.tv_set_ok);

		ll_update_pwd = (LinearLayout) findViewById(R.id.ll_update_pwd);
		et_update_pwd_old = (EditText) findViewById(R.id.et_update_pwd_old);
		et_update_pwd1 = (EditText) findViewById(R.id.et_update_pwd1);
		et_update_pwd2 = (EditText) findViewById(R.id.et_update_pwd2);
		tv_update_ok = (TextView) findViewById(R.id.tv_update_ok);

		ll_find_pwd = (LinearLayout) findViewById(R.id.ll_find_pwd);
		tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
		et_find_pwd_code = (EditText) findViewById(R.id.et_find_pwd_code);
		tv_find_pwd_code = (TextView) findViewById(R.id.tv_find_pwd_code);
		et_find_pwd1 = (EditText) findViewById(R.id.et_find_pwd1);
		et_find_pwd2 = (EditText) findViewById(R.id.et_find_pwd2);
		tv_find_ok = (TextView) findViewById(R.id.tv_find_ok);

		switch (type) {
		case 0:
			ll_set_pwd.setVisibility(View.VISIBLE);
			ll_update_pwd.setVisibility(View.GONE);
			ll_find_pwd.setVisibility(View.GONE);
			break;
		case 1:
			ll_set_pwd.setVisibility(View.GONE);
			ll_update_pwd.setVisibility(View.VISIBLE);
			ll_find_pwd.setVisibility(View.GONE);
			break;
		case 2:
			ll_set_pwd.setVisibility(View.GONE);
			ll_update_pwd.setVisibility(View.GONE);
			ll_find_pwd.setVisibility(View.VISIBLE);
			break;
		}

		tv_find_pwd_code.setOnClickListener(this);
		tv_set_ok.setOnClickListener(this);
		tv_update_ok.setOnClickListener(this);
		tv_find_ok.setOnClickListener(this);
	}

	@Override
	public UpdatePayPwdPresenter initPresenter() {
		return new UpdatePayPwdPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// The phone comes from preferences under "user_phone", or "" if unset. It is both shown
		// and sent with every verification request.
		phone = (String) SpUtils.getData(mActivity, "user_phone", "");
		tv_user_phone.setText(phone);
	}

	@Override
	public void onClick(View v) {
		if (FastClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_find_pwd_code:// 发送验证码
			// The countdown starts before the request is sent and does not depend on its reply.
			API.countDown(tv_find_pwd_code);
			if (mPresenter != null) {
				// Scene value 2 is used both when requesting the code and when checking it.
				mPresenter.getVerifyCode(2, phone);
			}
			break;
		case R.id.tv_set_ok:// 设置支付密码
			setPayPwd();
			break;
		case R.id.tv_update_ok:// 修改支付密码
			updatePayPwd();
			break;
		case R.id.tv_find_ok:// 找回支付密码
			findPayPwd();
			break;
		}
	}

	@Override
	public void setVerifyCode(VerifyCode verifyCode) {
		// This callback handles two replies. "-1" is taken as the go-ahead after checkVerifyCode,
		// so recovery proceeds with the typed code and the first new password. Any other code is
		// stored for the later check.
		if (verifyCode != null) {
			if (TextUtils.equals(verifyCode.code, "-1")) {
				mPresenter.findPayPwd(code, AtyUtils.getText(et_find_pwd1));
			} else {
				code = verifyCode.code;
			}
		}
	}

	// 设置密码
	private void setPayPwd() {
		String pwd1 = AtyUtils.getText(et_set_pwd1);
		// The checks run in order and show the first failure as a toast, using an empty field's
		// hint as the message. Equality is checked before length: "12345" twice gives the 6-digit
		// message, while "123456" and "123457" give the mismatch message.
		if (TextUtils.isEmpty(pwd1)) {
			AtyUtils.showShort(mActivity, et_set_pwd1.getHint(), false);
		} else {
			String pwd2 = AtyUtils.getText(et_set_pwd2);
			if (TextUtils.isEmpty(pwd2)) {
				AtyUtils.showShort(mActivity, et_set_pwd2.getHint(), false);
			} else {
				if (TextUtils.equals(pwd1, pwd2)) {
					if (pwd1.length() != 6) {
						AtyUtils.showShort(mActivity, "请输入6位支付密码", false);
					} else {
						mPresenter.setPayPwd(pwd1);
					}
				} else {
					AtyUtils.showShort(mActivity, "两次输入的密码不一致", false);
				}
			}
		}
	}

	// 修改密码
	private void updatePayPwd() {
		// Only the new password is length-checked; the old one only has to be non-empty.
		String pwd_old = AtyUtils.getText(et_update_pwd_old);
		if (TextUtils.isEmpty(pwd_old)) {
			AtyUtils.showShort(mActivity, et_update_pwd_old.getHint(), false);
		} else {
			String pwd1 = AtyUtils.getText(et_update_pwd1);
			if (TextUtils.isEmpty(pwd1)) {
				AtyUtils.showShort(mActivity, et_update_pwd1.getHint(), false);
			} else {
				String pwd2 = AtyUtils.getText(et_update_pwd2);
				if (TextUtils.isEmpty(pwd2)) {
					AtyUtils.showShort(mActivity, et_update_pwd2.getHint(),
							false);
				} else {
					if (TextUtils.equals(pwd1, pwd2)) {
						if (pwd1.length() != 6) {
							AtyUtils.showShort(mActivity, "请输入6位支付密码", false);
						} else {
							mPresenter.updatePayPwd(pwd_old, pwd1);
						}
					} else {
						AtyUtils.showShort(mActivity, "两次输入的密码不一致", false);
					}
				}
			}
		}
	}

	// 找回密码
	private void findPayPwd() {
		// code is non-empty only after a code reply has arrived, or after an earlier submission
		// stored the typed code.
		if (TextUtils.isEmpty(code)) {
			AtyUtils.showShort(mActivity, "请先获取验证码", false);
		} else {
			if (AtyUtils.isTextEmpty(et_find_pwd_code)) {
				AtyUtils.showShort(mActivity, "请输入验证码", false);
			} else {
				String pwd1 = AtyUtils.getText(et_find_pwd1);
				if (TextUtils.isEmpty(pwd1)) {
					AtyUtils.showShort(mActivity, et_find_pwd1.getHint(), false);
				} else {
					String pwd2 = AtyUtils.getText(et_find_pwd2);
					if (TextUtils.isEmpty(pwd2)) {
						AtyUtils.showShort(mActivity, et_find_pwd2.getHint(),
								false);
					} else {
						if (TextUtils.equals(pwd1, pwd2)) {
							if (pwd1.length() != 6) {
								AtyUtils.showShort(mActivity, "请输入6位支付密码", false);
							} else {
								// The typed code replaces the stored one before the check, and the
								// reply returns through setVerifyCode.
								code = AtyUtils.getText(et_find_pwd_code);
								mPresenter.checkVerifyCode(2, phone, code);
							}
						} else {
							AtyUtils.showShort(mActivity, "两次输入的密码不一致", false);
						}
					}
				}
			}
		}
	}

	@Override
	public void setPayPwdSuccess(String pwd) {
		// Each success callback delegates to the next, so all three modes finish through
		// findPayPwdSuccess.
		updatePayPwdSuccess(pwd);
	}

	@Override
	public void updatePayPwdSuccess(String pwd) {
		findPayPwdSuccess(pwd);
	}

	@Override
	public void findPayPwdSuccess(String pwd) {
		// Preferences keep only the Md5Utils digest under "user_pay_pwd", while the caller
		// receives the plain password in the "pwd" extra.
		SpUtils.putData(mActivity, "user_pay_pwd", Md5Utils.GetMD5Code32(pwd));
		setResult(RESULT_OK, new Intent().putExtra("pwd", pwd));
		finish();
	}
}

/*
 * A login screen that sets no content in initContent and, once its data step runs, starts only the
 * one-tap number login from JVerificationUtils. A pre-fetch success starts authorization, a token
 * success goes to LoginPresenter.phoneLogin, and any other result simply finishes the activity. On
 * success, the user id, token and login flag are stored, a LoginEvent is posted, and the user is
 * returned as the activity result.
 */
package cn.melvirio.tieniu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.bean.VerifyCode;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.jpush.JVerificationUtils;
import cn.melvirio.tieniu.presenter.LoginPresenter;
import cn.melvirio.tieniu.view.LoginView;

import zm.bus.event.BusProvider;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, OnCallbackListener {

    @Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initData() {
	    // The flow starts without any user action, and onCallback carries it on.
	    JVerificationUtils.getInstance().preLogin(this, this);
	}

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void onCallback(int type, Object... obj) {
        if (type == 7000) { // 预取号成功
            JVerificationUtils.getInstance().loginAuth(this, this, true);
        } else if (type == 6000) { // 获取token成功
            String token = (String) obj[0];
            mPresenter.phoneLogin(token);
        } else {
            // Any failure code closes the screen without a message.
            finish();
        }
    }

    @Override
    public void setVerifyCode(VerifyCode verifyCode) {
    }

    @Override
    public void phoneLoginSuccess(UserInfo user) {
        if (user != null) {
            // 保存用户信息到sp
            SpUtils.putData(mActivity, "user_id", TextUtils.isEmpty(user.id) ? "" : user.id);
            SpUtils.putData(mActivity, "user_token", TextUtils.isEmpty(user.token) ? "" : user.token);
            AtyUtils.showShort(mActivity, "登录成功", false);
            SpUtils.putData(mActivity, "is_login", true);
            // Other screens learn of the login through this event, and the launching screen also
            // gets the user as the result.
            BusProvider.getInstance().post(new LoginEvent(1));
            setResult(Activity.RESULT_OK, new Intent().putExtra("user", user));
            finish();
        }
    }

}

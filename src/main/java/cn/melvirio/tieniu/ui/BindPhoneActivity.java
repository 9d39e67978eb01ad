/*
 * A screen that either logs in with a phone number and SMS code or, when opened with type 1, binds
 * a phone number to a third-party account before logging in. It also starts one-tap number login
 * through JVerificationUtils and QQ or Wechat authorization through ShareSdkUtils. User actions go
 * to BindPhonePresenter, and its results come back through the BindPhoneView callbacks. Every
 * success path ends in phoneLoginSuccess, which stores the user, posts a LoginEvent, returns the
 * user as the activity result and finishes. A third-party account without a loginName opens a
 * second instance of this screen in type 1 under request 10002, and the result it returns is fed
 * back into phoneLoginSuccess.
 */
package cn.melvirio.tieniu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.bean.VerifyCode;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.jpush.JVerificationUtils;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.BindPhonePresenter;
import cn.melvirio.tieniu.share.ShareSdkUtils;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.BindPhoneView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

import zm.bus.event.BusProvider;

public class BindPhoneActivity extends BaseActivity<BindPhonePresenter> implements BindPhoneView, View.OnClickListener,
        PlatformActionListener, OnCallbackListener {

    private TextView tv_login_back;
    private TextView tv_login_logo;
    private LinearLayout ll_login_phone;
    private EditText et_login_phone;
    private LinearLayout ll_login_code;
    private EditText et_login_code;
    private TextView tv_login_code;
    private TextView tv_login_ok;
    private LinearLayout ll_login_other;
    private TextView tv_login_phone;
    private TextView tv_login_wx;
    private TextView tv_login_qq;

    private int type; // 0=验证码登录 1=绑定手机号
    private int third_type; // 1=QQ登录 2=微信登录
    
    private String open_id, user_id, user_name, user_photo; // 第三方登录要用的数据
    /**
     * Set only when a code is requested; login refuses to proceed if the phone field no longer
     * matches it.
     */
    private String phone; // 获取验证码的手机号
    /**
     * Holds the code from setVerifyCode until login, which then overwrites it with the typed code.
     * While it is empty, login stops with the "get code first" prompt.
     */
    private String code; // 验证码

    @Override
    public void initIntent(Intent intent) {
        // A missing extra gives 0, the code-login mode; the third-party data is read only in bind
        // mode, and third_type defaults to 1.
        type = intent.getIntExtra("type", 0);
        if (type == 1) {
            third_type = intent.getIntExtra("third_type", 1);
            open_id = intent.getStringExtra("open_id");
            user_id = intent.getStringExtra("user_id");
            user_name = intent.getStringExtra("user_name");
            user_photo = intent.getStringExtra("user_photo");
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_bind_phone);
    }

    @Override
    public void initView() {
        super.initView();
        tv_login_back = (TextView) findViewById(R.id.tv_login_back);
        tv_login_logo = (TextView) findViewById(R.id.tv_login_logo);
        ll_login_phone = (LinearLayout) findViewById(R.id.ll_login_phone);
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        ll_login_code = (LinearLayout) findViewById(R.id.ll_login_code);
        et_login_code = (EditText) findViewById(R.id.et_login_code);
        tv_login_code = (TextView) findViewById(R.id.tv_login_code);
        tv_login_ok = (TextView) findViewById(R.id.tv_login_ok);
        ll_login_other = (LinearLayout) findViewById(R.id.ll_login_other);
        tv_login_phone = (TextView) findViewById(R.id.tv_login_phone);
        tv_login_wx = (TextView) findViewById(R.id.tv_login_wx);
        tv_login_qq = (TextView) findViewById(R.id.tv_login_qq);
        // On KitKat and later, the back button's top margin is set to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_login_back.getLayoutParams();
            params.setMargins(0, AtyUtils.getStatusHeight(mActivity), 0, 0);
            tv_login_back.setLayoutParams(params);
        }
        // Bind mode relabels the title and confirm button and hides the row of other login
        // options.
        if (type == 1) {
            tv_login_back.setText("绑定手机");
            tv_login_logo.setText("绑定手机号码");
            tv_login_ok.setText("确定");
            ll_login_other.setVisibility(View.GONE);
        }
        tv_login_back.setOnClickListener(this);
        tv_login_code.setOnClickListener(this);
        tv_login_ok.setOnClickListener(this);
        tv_login_phone.setOnClickListener(this);
        tv_login_wx.setOnClickListener(this);
        tv_login_qq.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public BindPhonePresenter initPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtil reports as fast repeats are dropped, so a double tap cannot
        // send two requests.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_login_back: // 返回
                    back(v);
                    break;
                case R.id.tv_login_code: // 获取验证码
                    getVerifyCode();
                    break;
                case R.id.tv_login_ok: // 登录
                    login();
                    break;
                case R.id.tv_login_phone: // 本机号码一键登录
                    // Starts the two-step number login; its results come back through onCallback.
                    JVerificationUtils.getInstance().preLogin(this, this);
                    break;
                case R.id.tv_login_qq: // QQ登录
                    // Authorization results for both platforms arrive in onComplete, onError and
                    // onCancel.
                    ShareSdkUtils.thirdLogin(1, this);
                    break;
                case R.id.tv_login_wx: // 微信登录
                    ShareSdkUtils.thirdLogin(3, this);
                    break;
            }
        }
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // A pre-fetch success starts authorization right away, and a token success sends the token
        // to the presenter. Any other code is shown as the message JVerificationUtils gives for
        // it.
        if (type == 7000) { // 预取号成功
            JVerificationUtils.getInstance().loginAuth(this, this, false);
        } else if (type == 6000) { // 获取token成功
            String token = (String) obj[0];
            mPresenter.phoneLogin(token);
        } else {
            AtyUtils.showShort(mActivity, JVerificationUtils.getInstance().getErrorMessage(type), false);
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        if (AtyUtils.isTextEmpty(et_login_phone)) {
            AtyUtils.showShort(mActivity, "请输入手机号", false);
        } else if (!AtyUtils.isMobile(AtyUtils.getText(et_login_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
        } else {
            phone = AtyUtils.getText(et_login_phone);
            // The button's countdown starts before the presenter request is sent, whatever the
            // response turns out to be.
            API.countDown(tv_login_code);
            if (mPresenter != null) {
                mPresenter.getVerifyCode(type, phone);
            }
        }
    }

    @Override
    public void setVerifyCode(VerifyCode verifyCode) {
        if (verifyCode != null) {
            // A null result leaves any earlier code in place.
            code = verifyCode.code;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // The checks run in order and stop at the first failure: a code must have been fetched,
        // the phone must be filled in and valid, it must match the number the code was sent to,
        // and a code must be typed. Example: requesting a code for one number and then editing the
        // field gives the re-request prompt.
        if (TextUtils.isEmpty(code)) {
            AtyUtils.showShort(mActivity, "请先获取验证码", false);
        } else if (AtyUtils.isTextEmpty(et_login_phone)) {
            AtyUtils.showShort(mActivity, "请输入手机号", false);
        } else if (!AtyUtils.isMobile(AtyUtils.getText(et_login_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
        } else if (!TextUtils.equals(phone, AtyUtils.getText(et_login_phone))) {
            AtyUtils.showShort(mActivity, "更换手机号需重新获取验证码", false);
        } else if (AtyUtils.isTextEmpty(et_login_code)) {
            AtyUtils.showShort(mActivity, "请输入验证码", false);
        } else {
            // From here on, code holds what the user typed, not the value from setVerifyCode. Type
            // 0 logs in by code, type 1 binds using the stored third-party data, and any other
            // type sends nothing.
            code = AtyUtils.getText(et_login_code);
            if (mPresenter != null) {
                if (type == 0) {
                    mPresenter.codeLogin(phone, code);
                } else if (type == 1) {
                    mPresenter.bindPhone(third_type, open_id, user_id, phone, code, user_name, user_photo);
                }
            }
        }
    }

    @Override
    public void phoneLoginSuccess(UserInfo user) {
        if (user != null) {
            // 保存用户信息到sp
            user.saveUserInfo(mActivity);
            // A missing id or token is stored as an empty string rather than null.
            SpUtils.putData(mActivity, "user_id", TextUtils.isEmpty(user.id) ? "" : user.id);
            SpUtils.putData(mActivity, "user_token", TextUtils.isEmpty(user.token) ? "" : user.token);
            AtyUtils.showShort(mActivity, "登录成功", false);
            SpUtils.putData(mActivity, "is_login", true);
            // Other screens learn of the login through this event. The user also goes back as the
            // activity result, which a launching instance of this screen reads under request
            // 10002.
            BusProvider.getInstance().post(new LoginEvent(1));
            setResult(Activity.RESULT_OK, new Intent().putExtra("user", user));
            finish();
        }
    }

    @Override
    public void codeLoginSuccess(UserInfo user) {
        // Code login shares the same completion as number login.
        phoneLoginSuccess(user);
    }

    @Override
    public void bindPhoneSuccess(int third_type, String open_id, UserInfo user, String phone) {
        // Binding completes like any login; the third-party parameters are not used here.
        codeLoginSuccess(user);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only the action value 8 is acted on. The work is posted with runOnUiThread because it
        // touches views.
        if (action == 8) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    AtyUtils.showShort(mActivity, "取消授权", false);
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == 8) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    // An error still goes on to third-party login when the platform's stored data
                    // holds a user id; failure is shown only when there is none.
                    if (platform != null && platform.getDb() != null && !TextUtils.isEmpty(platform.getDb().getUserId())) {
                        toThirdLogin(platform);
                    } else {
                        AtyUtils.showShort(mActivity, "授权失败", false);
                    }
                }
            });
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == 8) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    AtyUtils.showShort(mActivity, "授权成功，正在登录...", false);
                    toThirdLogin(platform);
                }
            });
        }
    }

    /**
     * 第三方登录
     */
    private void toThirdLogin(Platform platform) {
        // Only the QQ and Wechat platform names lead to a presenter call, with third-party types 1
        // and 2; any other platform sends nothing.
        if (platform != null) {
            PlatformDb platDB = platform.getDb();
            String userId = platDB.getUserId();
            String nickName = platDB.getUserName();
            String userPic = platDB.getUserIcon();
            String userGender = platDB.getUserGender();
            AtyUtils.i("第三方登录", userId);
            if (mPresenter != null) {
                if (TextUtils.equals(QQ.NAME, platform.getName())) {
                    mPresenter.thirdLogin(1, userId, nickName, userPic, userGender);
                } else if (TextUtils.equals(Wechat.NAME, platform.getName())) {
                    mPresenter.thirdLogin(2, userId, nickName, userPic, userGender);
                }
            }
        }
    }

    @Override
    public void thirdLoginSuccess(int third_type, String open_id, String nickName, String userPic, UserInfo user) {
        if (user != null) {
            // An empty loginName gets the "bind phone first" prompt and opens a bind-mode instance
            // with the third-party data and the user id. A non-empty one logs in directly.
            if (TextUtils.isEmpty(user.loginName)) {
                AtyUtils.showShort(mActivity, "请先绑定手机号", false);
                startActivityForResult(new Intent(mActivity, BindPhoneActivity.class)
                        .putExtra("type", 1)
                        .putExtra("third_type", third_type)
                        .putExtra("open_id", open_id)
                        .putExtra("user_id", user.id)
                        .putExtra("user_name", nickName)
                        .putExtra("user_photo", userPic), 10002);
            } else {
                codeLoginSuccess(user);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled. The bound user returned by the
        // child screen completes this screen's login too, so both screens finish.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 10002: // 登陆
                    phoneLoginSuccess((UserInfo) data.getSerializableExtra("user"));
                    break;
            }
        }
    }

}

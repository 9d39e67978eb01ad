/*
 * Shows which login phone and which WeChat and QQ accounts are bound to the current user, and lets
 * the user change the phone or bind and unbind the two social accounts. User data comes from
 * AccountSafePresenter into setUserInfo and is kept in user, which every click handler requires to
 * be non-null. Binding calls ShareSdkUtils.thirdLogin with this activity as
 * PlatformActionListener. The callbacks move to the UI thread and pass the authorized Platform to
 * toThirdLogin, which sends its user id to the presenter's bindQq or bindWx. The bindQqSuccess and
 * bindWxSuccess callbacks then update the cached user and the button. The phone change returns
 * through onActivityResult with request code 1.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.presenter.AccountSafePresenter;
import cn.melvirio.tieniu.share.ShareSdkUtils;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.AccountSafeView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

//账号与安全
public class AccountSafeActivity extends BaseActivity<AccountSafePresenter> implements AccountSafeView, View.OnClickListener, PlatformActionListener {

    private TextView tv_bind_phone;
    private TextView tv_bind_wx;
    private TextView tv_bind_qq;

    /**
     * Cached profile. Whether its wxBindId and qqBindId are empty decides if each button binds or
     * unbinds, and the profile is patched in place after a phone change or a successful bind.
     */
    private UserInfo user;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("账号与安全").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_account_safe);
    }

    @Override
    public void initView() {
        super.initView();

        tv_bind_phone = (TextView) findViewById(R.id.tv_bind_phone);
        tv_bind_wx = (TextView) findViewById(R.id.tv_bind_wx);
        tv_bind_qq = (TextView) findViewById(R.id.tv_bind_qq);

        tv_bind_phone.setOnClickListener(this);
        tv_bind_wx.setOnClickListener(this);
        tv_bind_qq.setOnClickListener(this);
    }

    @Override
    public AccountSafePresenter initPresenter() {
        return new AccountSafePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo data) {
        user = data;
        if (user != null) {
            tv_bind_phone.setText(user.loginName);
            // An empty bind id shows "绑定" on a yellow background, and any non-empty id shows "解绑"
            // on gray; the bind-success callbacks apply the same rule again.
            tv_bind_wx.setText(TextUtils.isEmpty(user.wxBindId) ? "绑定" : "解绑");
            tv_bind_wx.setBackgroundResource(TextUtils.isEmpty(user.wxBindId) ? R.drawable.shape_solid_button_yellow_50dp : R.drawable.shape_solid_button_gray_50dp);
            tv_bind_qq.setText(TextUtils.isEmpty(user.qqBindId) ? "绑定" : "解绑");
            tv_bind_qq.setBackgroundResource(TextUtils.isEmpty(user.qqBindId) ? R.drawable.shape_solid_button_yellow_50dp : R.drawable.shape_solid_button_gray_50dp);
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;

        // Taps do nothing until setUserInfo has delivered a user, because each branch reads bind
        // ids or the cached profile.
        if (user == null) return;

        switch (v.getId()) {
            case R.id.tv_bind_phone:
                // Request code 1 is what onActivityResult checks before reading the new phone
                // number back.
                startActivityForResult(new Intent(mActivity, UpdatePhoneActivity.class), 1);
                break;

            case R.id.tv_bind_wx://绑定/解绑微信
                if (TextUtils.isEmpty(user.wxBindId)) {
                    // thirdLogin is called with 3 on the WeChat path and 1 on the QQ path, with
                    // this activity as the listener, so the outcome is handled in onComplete,
                    // onError or onCancel.
                    ShareSdkUtils.thirdLogin(3, this);
                } else {
                    new DefaultHintDialog(mActivity).showHintDialog2("确定解绑微信？", new ConfirmHintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            // Unbinding needs the confirmation dialog first; only then is the
                            // presenter asked to unbind.
                            mPresenter.unBindWx();
                        }
                    });
                }
                break;

            case R.id.tv_bind_qq://绑定/解绑QQ
                if (TextUtils.isEmpty(user.qqBindId)) {
                    ShareSdkUtils.thirdLogin(1, this);
                } else {
                    new DefaultHintDialog(mActivity).showHintDialog2("确定解绑QQ？", new ConfirmHintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            mPresenter.unBindQq();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also guarded on the cached user, since loginName is written into it; a cancelled or
        // data-less result leaves the shown phone unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && user != null) {
            user.loginName = data.getStringExtra("phone");
            tv_bind_phone.setText(user.loginName);
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // All three platform callbacks act only when the action code equals 8 and ignore any other
        // code.
        if (i == 8) {
            // The body is posted with runOnUiThread because it hides the loading indicator and
            // shows a toast, which must happen on the main thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    dismissLoading();
                    AtyUtils.showShort(mActivity, "取消授权", false);
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == 8) {
            runOnUiThread(new Runnable() {
                public void run() {
                    dismissLoading();
                    // An error still counts as authorized when the platform database already holds
                    // a user id; that id is then bound as in onComplete, otherwise a failure toast
                    // is shown.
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
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (i == 8) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    AtyUtils.showShort(mActivity, "授权成功，正在绑定...", false);
                    toThirdLogin(platform);
                }
            });
        }
    }

    private void toThirdLogin(Platform platform) {
        //授权完成，绑定第三方账号
        if (platform == null) {
            return;
        }
        //获取第三方账号的信息
        PlatformDb platDB = platform.getDb();//获取数平台数据DB
        String openId = platDB.getUserId();//第三方登陆的id
        String nickname = platDB.getUserName();//昵称
        String icon = platDB.getUserIcon();//头像
        String gender = platDB.getUserGender();//性别
        AtyUtils.i("第三方登录", openId);
        if (mPresenter != null) {
            // Only QQ and WeChat are matched by platform name; for any other platform the id is
            // logged but not sent for binding.
            if (TextUtils.equals(QQ.NAME, platform.getName())) {
                mPresenter.bindQq(openId);
            } else if (TextUtils.equals(Wechat.NAME, platform.getName())) {
                mPresenter.bindWx(openId);
            }
        }
    }

    @Override
    public void bindWxSuccess(String openId) {
        if (user != null) {
            // Stores the returned id so later taps on this row take the unbind branch instead of
            // starting another authorization.
            user.wxBindId = openId;
            tv_bind_wx.setText(TextUtils.isEmpty(user.wxBindId) ? "绑定" : "解绑");
            tv_bind_wx.setBackgroundResource(TextUtils.isEmpty(user.wxBindId) ? R.drawable.shape_solid_button_yellow_50dp : R.drawable.shape_solid_button_gray_50dp);
            tv_bind_wx.setEnabled(TextUtils.isEmpty(user.wxBindId));
        }
    }

    @Override
    public void bindQqSuccess(String openId) {
        if (user != null) {
            user.qqBindId = openId;
            tv_bind_qq.setText(TextUtils.isEmpty(user.qqBindId) ? "绑定" : "解绑");
            tv_bind_qq.setBackgroundResource(TextUtils.isEmpty(user.qqBindId) ? R.drawable.shape_solid_button_yellow_50dp : R.drawable.shape_solid_button_gray_50dp);
            tv_bind_qq.setEnabled(TextUtils.isEmpty(user.qqBindId));
        }
    }
}

/*
 * Base screen built on AfActivity that adds one-tap phone login, a prompt when the network drops
 * and a forced logout dialog. toLoginActivity starts JVerificationUtils.loginAuth, and a token
 * result goes to phoneLogin. phoneLogin posts the token to API.login, stores the returned id,
 * token and login flag in SpUtils, posts a LoginEvent, and then calls onActivityResult itself with
 * request code 999. A BindPhoneActivity result also returns under 999, so both routes end in the
 * toLoginSuccess hook. The network receiver lives from onCreate to onDestroy, but this activity is
 * an observer of it only between onResume and onPause.
 */
package cn.melvirio.tieniu.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.jpush.JVerificationUtils;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.net.APIUtils;
import cn.melvirio.tieniu.ui.BindPhoneActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.utils.net.NetStateChangeObserver;
import cn.melvirio.tieniu.utils.net.NetStateChangeReceiver;
import cn.melvirio.tieniu.utils.net.NetworkType;

import com.scwang.smartrefresh.layout.utils.SnackbarUtils;
import com.wangzhen.statusbar.DarkStatusBar;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public abstract class BaseActivity<P extends BasePresenter> extends AfActivity<P> implements
        ILoginView, NetStateChangeObserver {

    /**
     * Public accessor for the mPresenter field held by AfActivity.
     */
    public P getPresenter() {
        return mPresenter;
    }

    /**
     * Fits the status bar for dark content and pads titlebar at the top through AtyUtils. The
     * white background is set only when the layout has a titlebar.
     */
    @Override
    public void initView() {
        DarkStatusBar.get().fitDark(this);
        AtyUtils.setPaddingTop(mActivity, titlebar);
        if (titlebar != null) {
            titlebar.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public boolean enableSliding() {// 右侧滑动销毁
        return true;
    }

    @Override
    public boolean isLogin() {
        return API.isLogin();
    }

    @Override
    public void toLoginActivity() {
        // Branches on the result code. For 6000, values[0] is passed to phoneLogin as a token
        // string. For 6002 nothing happens. For 8004 or 2016, values[0] is shown with a prompt to
        // choose another login method, and BindPhoneActivity opens for request code 999. Any other
        // code only shows values[0]. Every branch except 6002 casts values[0] to String.
        JVerificationUtils.getInstance().loginAuth(this, new OnCallbackListener() {
            @Override
            public void onCallback(int code, Object... values) {
                if (code == 6000) {
                    String token = (String) values[0];
                    phoneLogin(token);
                } else if (code == 6002) {
                } else if (code == 8004 || code == 2016) {
                    AtyUtils.showShort(mActivity, (String) values[0] + "，\n请选择其他方式登录", false);
                    startActivityForResult(new Intent(mActivity, BindPhoneActivity.class), 999);
                } else {
                    AtyUtils.showShort(mActivity, (String) values[0], false);
                }
            }
        }, true);
    }

    /**
     * The incoming string is sent as the phone field, with loginType 0 and terminal 1. The request
     * carries this screen's getRequestTag tag.
     */
    public void phoneLogin(String phone) {
        Map<String, String> map = APIUtils.getParams("loginType", "0");
        map.put("phone", phone);
        map.put("terminal", "1");
        ZmOkGo.request(API.login, map)
                .tag(getRequestTag())
                .execute(new OkGoDatasListener<UserInfo>(this, "一键登录", "正在登录...",
                        2, "登录失败，请稍后再试！", UserInfo.class) {

                    @Override
                    public void onDatasResponse(List<UserInfo> datas) {
                        // Only the first user of a non-empty list is used. A null or empty list
                        // leaves the stored login state unchanged and shows no success message. A
                        // null or empty id or token is stored as an empty string.
                        if (datas != null && datas.size() > 0) {
                            UserInfo user = datas.get(0);
                            SpUtils.putData(mActivity, "user_id", TextUtils.isEmpty(user.id) ? "" : user.id);
                            SpUtils.putData(mActivity, "user_token", TextUtils.isEmpty(user.token) ? "" : user.token);
                            AtyUtils.showShort(mActivity, "登录成功", false);
                            SpUtils.putData(mActivity, "is_login", true);
                            // Bus listeners hear of the login before this screen's own
                            // toLoginSuccess runs on the next line.
                            BusProvider.getInstance().post(new LoginEvent(1));
                            // Routes the one-tap result through onActivityResult with code 999, so
                            // it shares the BindPhoneActivity success path. The user object
                            // travels as the "user" extra.
                            onActivityResult(999, Activity.RESULT_OK, new Intent().putExtra("user", user));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs code 999, RESULT_OK and a non-null Intent. A cancelled bind screen or any other
        // request code never reaches toLoginSuccess.
        if (requestCode == 999 && resultCode == RESULT_OK && data != null) {
            toLoginSuccess(data);
        }
    }

    /**
     * Empty hook. Subclasses override it to act after either login route, and can read the "user"
     * extra from data.
     */
    @Override
    public void toLoginSuccess(Intent data) {

    }

    /**
     * The receiver is registered before super.onCreate and removed before super.onDestroy, so it
     * spans the whole created lifetime.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NetStateChangeReceiver.registerReceiver(this);//注册网络状态变化广播接收器
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        NetStateChangeReceiver.unRegisterReceiver(this);//取消注册网络状态变化广播接收器
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The observer is added after super.onResume and removed in onPause, so this activity
        // receives network callbacks only while it is resumed.
        super.onResume();
        NetStateChangeReceiver.registerObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetStateChangeReceiver.unRegisterObserver(this);
    }

    @Override
    public void onNetDisconnected() {
        //断网时提示设置网络
        SnackbarUtils.Long(content, "网络连接断开").setAction("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            }
        }).show();
    }

    /**
     * Empty hook for subclasses. Nothing from the disconnect prompt is dismissed here.
     */
    @Override
    public void onNetConnected(NetworkType networkType) {

    }

    /**
     * Built on the first onErrorCodeResponse and never reset. Later calls still clear stored data
     * but do not build or show another dialog.
     */
    private DefaultHintDialog exitDialog;

    @Override
    public void onErrorCodeResponse(String result) {
        // Wipes everything SpUtils holds, including the user_id, user_token and is_login values
        // written by phoneLogin, before the dialog appears.
        SpUtils.clearData(mActivity);
        if (exitDialog == null) {
            exitDialog = new DefaultHintDialog(mActivity);
            // The dialog cannot be cancelled, so the only way out is its confirm button, which
            // finishes every activity tracked by AtyManager.
            exitDialog.dialog.setCancelable(false);
            exitDialog.showHintDialog1(result, new ConfirmHintDialogListener() {
                @Override
                public void clickConfirmButton() {
                    AtyManager.getInstance().finishAllActivity();
                }
            });
        }
    }
}

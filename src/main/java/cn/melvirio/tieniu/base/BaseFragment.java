/*
 * Base fragment built on AfFragment that gives screens one-tap phone login. toLoginActivity runs
 * JVerificationUtils.loginAuth from the host activity. A token result goes to phoneLogin, which
 * posts it to API.login, saves the user's id, token and login flag in SpUtils, and posts a
 * LoginEvent. phoneLogin then calls onActivityResult directly with request code 998, the same code
 * used to open BindPhoneActivity, so both routes reach the toLoginSuccess hook.
 */
package cn.melvirio.tieniu.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.melvirio.aframework.fragment.AfFragment;
import cn.melvirio.aframework.listener.OnCallbackListener;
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

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public abstract class BaseFragment<P extends BasePresenter> extends AfFragment<P> implements ILoginView {

    @Override
    public boolean isLogin() {
        return API.isLogin();
    }

    @Override
    public void toLoginActivity() {
        // Code 6000 sends values[0] as a token to phoneLogin, and 6002 is ignored. Codes 8004 and
        // 2016 show values[0] plus a prompt, then open BindPhoneActivity from the fragment under
        // 998. Other codes show values[0] only.
        JVerificationUtils.getInstance().loginAuth(mActivity, new OnCallbackListener() {
            @Override
            public void onCallback(int code, Object... values) {
                if (code == 6000) {
                    String token = (String) values[0];
                    phoneLogin(token);
                } else if (code == 6002) {
                } else if (code == 8004 || code == 2016) {
                    AtyUtils.showShort(mActivity, (String) values[0] + "，\n请选择其他方式登录", false);
                    startActivityForResult(new Intent(mActivity, BindPhoneActivity.class), 998);
                } else {
                    AtyUtils.showShort(mActivity, (String) values[0], false);
                }
            }
        }, true);
    }

    public void phoneLogin(String phone) {
        Map<String, String> map = APIUtils.getParams("loginType", "0");
        map.put("phone", phone);
        map.put("terminal", "1");
        // The request is tagged with getRequestTag. The listener receives this fragment as its
        // first argument.
        ZmOkGo.request(API.login, map)
                .tag(getRequestTag())
                .execute(new OkGoDatasListener<UserInfo>(this, "一键登录", "正在登录...",
                        2, "登录失败，请稍后再试！", UserInfo.class) {

                    @Override
                    public void onDatasResponse(List<UserInfo> datas) {
                        // Only a non-empty list is acted on, using its first entry. A null or
                        // empty id or token is saved as an empty string.
                        if (datas != null && datas.size() > 0) {
                            UserInfo user = datas.get(0);
                            SpUtils.putData(mActivity, "user_id", TextUtils.isEmpty(user.id) ? "" : user.id);
                            SpUtils.putData(mActivity, "user_token", TextUtils.isEmpty(user.token) ? "" : user.token);
                            AtyUtils.showShort(mActivity, "登录成功", false);
                            SpUtils.putData(mActivity, "is_login", true);
                            BusProvider.getInstance().post(new LoginEvent(1));
                            // Calls this fragment's own onActivityResult with 998, so one-tap
                            // login and the bind screen share one success path.
                            onActivityResult(998, Activity.RESULT_OK, new Intent().putExtra("user", user));
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires request code 998, RESULT_OK and a non-null Intent before toLoginSuccess runs.
        if (requestCode == 998 && resultCode == Activity.RESULT_OK && data != null) {
            toLoginSuccess(data);
        }
    }

    /**
     * Empty hook for subclasses. data carries the logged-in user under the "user" extra.
     */
    @Override
    public void toLoginSuccess(Intent data) {

    }

}

/*
 * Wraps the JVerification one-tap phone login SDK in a lazily created singleton. init must run
 * first, because it stores the context and starts SDK initialization with the shared timeout. Both
 * preLogin and loginAuth stop early with code 8004 if that initialization has not succeeded, or
 * with 2016 if the current network cannot be verified. preLogin fetches the number ahead of time,
 * while loginAuth first sets the authorization page style and then opens the page, with an
 * optional link to BindPhoneActivity. SDK results are logged and passed on to an
 * OnCallbackListener on the activity's UI thread, and getErrorMessage turns a status code into a
 * readable message.
 */
package cn.melvirio.tieniu.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.ui.BindPhoneActivity;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

public class JVerificationUtils {

    private static final String TAG = JVerificationUtils.class.getSimpleName();

    /**
     * Created on the first getInstance call and kept for the life of the process, so state set by
     * init is seen by every later caller.
     */
    private static JVerificationUtils instance = null;
    /**
     * Null until init is called, so getContext returns null before that.
     */
    private Context appContext = null;
    /**
     * Passed unchanged to SDK init and preLogin, and tripled for the authorization page in
     * loginAuth, so the default 5000 becomes 15000 there; changing it moves all three limits
     * together.
     */
    private int timeOut = 5000;// 初始化接口、预取号接口超时时间，授权页为其三倍

    private JVerificationUtils() {
    }

    /**
     * Synchronized so that two threads calling at once on first use cannot both see null and
     * create two instances.
     */
    public static synchronized JVerificationUtils getInstance() {
        if (instance == null) {
            instance = new JVerificationUtils();
        }
        return instance;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * 极光SDK配置初始化
     */
    public void init(Context appContext, boolean isDebug) {
        // Calling init again replaces the stored context with the new one.
        this.appContext = appContext;
        JVerificationInterface.setDebugMode(isDebug);
        // The callback only logs the code and message and returns nothing to the caller, so later
        // methods learn whether init worked only through JVerificationInterface.isInitSuccess.
        JVerificationInterface.init(appContext, timeOut, new RequestCallback<String>() {
            @Override
            public void onResult(final int code, final String msg) {
                AtyUtils.i(TAG, "SDK初始化" + code);
                AtyUtils.i(TAG, "SDK初始化" + msg);
            }
        });
    }

    /**
     * 预取号接口
     */
    public void preLogin(final Activity mActivity, final OnCallbackListener listener) {
        // Initialization is checked before the network, and each failed check reports a fixed code
        // without calling the SDK and then returns; a null listener just skips the notification.
        boolean isSuccess = JVerificationInterface.isInitSuccess();
        if (!isSuccess) {
            AtyUtils.i(TAG, "SDK初始化失败");
            if (listener != null) {
                // 8004 is also the code getErrorMessage maps to initialization failure, so callers
                // can treat this local failure like one reported by the SDK.
                listener.onCallback(8004, "SDK初始化失败");
            }
            return;
        }
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(mActivity);
        if (!verifyEnable) {
            AtyUtils.i(TAG, "当前网络环境不支持认证");
            if (listener != null) {
                // 2016 likewise matches the getErrorMessage entry for a network environment that
                // does not support verification.
                listener.onCallback(2016, "当前网络环境不支持认证");
            }
            return;
        }
        JVerificationInterface.preLogin(mActivity, timeOut, new PreLoginListener() {
            @Override
            public void onResult(final int code, final String content) {
                AtyUtils.i(TAG, "preLoginCode：" + code);
                // getErrorMessage is used only for the log line; the listener receives the raw
                // code and content.
                AtyUtils.i(TAG, "preLoginMsg：" + getErrorMessage(code));
                AtyUtils.i(TAG, "preLoginContent：" + content);
                // Posting to the activity's UI thread lets the listener touch views, whatever
                // thread the SDK calls back on.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCallback(code, content);
                        }
                    }
                });
            }
        });
    }

    /**
     * 清除预取号数据缓存
     */
    public void clearPreLoginCache() {
        // Unlike preLogin and loginAuth, this passes straight to the SDK without checking
        // initialization.
        JVerificationInterface.clearPreLoginCache();
    }

    /**
     * 登录验证接口，拉起授权页，用户授权
     */
    public void loginAuth(final Activity mActivity, final OnCallbackListener listener, boolean isOther) {
        // Same two guards and the same codes as preLogin, so callers can handle both entry points'
        // early failures alike.
        boolean isSuccess = JVerificationInterface.isInitSuccess();
        if (!isSuccess) {
            AtyUtils.i(TAG, "SDK初始化失败");
            if (listener != null) {
                listener.onCallback(8004, "SDK初始化失败");
            }
            return;
        }
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(mActivity);
        if (!verifyEnable) {
            AtyUtils.i(TAG, "当前网络环境不支持认证");
            if (listener != null) {
                listener.onCallback(2016, "当前网络环境不支持认证");
            }
            return;
        }
        // Must run before JVerificationInterface.loginAuth, because the page takes its look from
        // the config installed globally by setCustomUIWithConfig; isOther decides whether the
        // alternative login link is added.
        setJVerifyUIConfig(mActivity, isOther);
        final LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(true);
        // With the default timeOut of 5000 this gives 15000.
        settings.setTimeout(timeOut * 3);
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(final int cmd, final String msg) {
                // Events from the authorization page are only logged here.
                AtyUtils.i(TAG, "loginAuthEvent" + cmd);
                AtyUtils.i(TAG, "loginAuthEvent" + msg);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (cmd) {

                        }
                    }
                });
            }
        });
        JVerificationInterface.loginAuth(mActivity, settings, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator) {
                AtyUtils.i(TAG, "loginAuthResult" + code);
                AtyUtils.i(TAG, "loginAuthResult" + content);
                AtyUtils.i(TAG, "loginAuthResult" + operator);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // The three-argument callback also passes the operator, unlike
                            // preLogin's two-argument call, so listeners need to handle both
                            // forms.
                            listener.onCallback(code, content, operator);
                        }
                    }
                });
            }
        });
    }

    /**
     * 配置一键登录授权页样式
     */
    private void setJVerifyUIConfig(Activity mActivity, boolean isOther) {
        // Images such as the background, logo, button and checkbox are given by resource name
        // strings rather than resource ids.
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder()
                .setAuthBGImgPath("login_auth_bg")                                  // 授权页background
                .setStatusBarTransparent(true)                                      // 授权页状态栏是否透明
                .setStatusBarColorWithNav(true)                                     // 授权页状态栏与导航栏颜色一致
                .setStatusBarDarkMode(true)                                         // 授权页状态栏文字字体为黑色
                .setNavColor(Color.WHITE)                                           // 导航栏背景颜色
                .setNavText("一键登录")                                              // 导航栏标题
                .setNavTextColor(0xFF333333)                                        // 导航栏标题文字颜色
                .setNavReturnImgPath("back_black")                                  // 导航栏返回按钮图片
                .setNavTextSize(18)                                                 // 导航栏标题文字字体大小
                .setLogoImgPath("login_logo")                                       // 授权页logo图片
                .setLogoWidth(80)                                                   // 授权页logo宽度，单位dp
                .setLogoHeight(80)                                                  // 授权页logo高度，单位dp
                .setLogoOffsetY(100)                                                // 授权页logo相对于导航栏下边缘的偏移值，单位dp
                .setNumberColor(0xFF333333)                                         // 手机号字体颜色
                .setNumberSize(18)                                                  // 手机号字体大小
                .setNumberFieldHeight(24)                                           // 手机号输入框高度
                .setNumFieldOffsetY(220)                                            // 手机号码相对于导航栏下边缘的偏移值，单位dp
                .setLogBtnText("本机一键登录")                                        // 登录按钮文字内容
                .setLogBtnTextColor(0xFF333333)                                     // 登录按钮文字颜色
                .setLogBtnTextSize(16)                                              // 登录按钮文字字体大小
                .setLogBtnImgPath("shape_solid_theme_50dp")                         // 登录按钮图片
                .setLogBtnOffsetY(260)                                              // 登录按钮相对于导航栏下边缘的偏移值，单位dp
                .setLogBtnHeight(48)                                                // 登录按钮高度，单位dp
                .setSloganHidden(true)                                              // 是否隐藏底部slogan
                .setPrivacyState(true)                                              // 隐私条款复选框默认是否选中
                .setPrivacyTextSize(12)                                             // 隐私条款文字字体大小
                .setPrivacyCheckboxSize(12)                                         // 隐私条款CheckBox大小
                .setPrivacyStatusBarColorWithNav(true)                              // 隐私页状态栏与导航栏颜色一致
                .setPrivacyStatusBarDarkMode(true)                                  // 隐私页状态栏文字颜色是否为深色
                .setPrivacyStatusBarTransparent(true)                               // 隐私页状态栏是否透明
                .setPrivacyStatusBarHidden(false)                                   // 隐私页状态栏是否隐藏
                .setAppPrivacyColor(0xFFAAAAAA, 0xFFFDBF2D)                         // 隐私条款普通文字颜色和条款名称文字颜色
                .setCheckedImgPath("login_agree_selected")                          // 隐私条款checkbox状态选中图片
                .setUncheckedImgPath("login_agree_normal");                         // 隐私条款checkbox状态未选中图片

        // The extra view is added only when isOther is true, so the same builder yields a page
        // without the alternative login link otherwise.
        if (isOther) {
            TextView tv = new TextView(mActivity);
            tv.setText("其他方式登录");
            tv.setTextSize(16);
            tv.setTextColor(0xFF666666);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The view is centered horizontally, and its vertical place comes only from the top
            // margin on the next line, computed by AtyUtils.dip2px from 324.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, AtyUtils.dip2px(mActivity, 324), 0, 0);
            tv.setLayoutParams(params);
            // The click starts BindPhoneActivity for a result with request code 10001 on
            // mActivity, so the outcome comes back to that activity's onActivityResult, not to
            // this class or to the listener.
            builder.addCustomView(tv, true, new JVerifyUIClickCallback() {
                @Override
                public void onClicked(Context context, View view) {
                    mActivity.startActivityForResult(new Intent(mActivity, BindPhoneActivity.class), 10001);
                }
            });
        }
        // The built config is installed globally, and each loginAuth call installs a new one, so a
        // page opened with isOther true does not leave the link behind for a later call with
        // false.
        JVerificationInterface.setCustomUIWithConfig(builder.build());
    }

    /**
     * 根据状态码获取提示信息
     */
    public String getErrorMessage(int code) {
        // msg stays empty and is returned unchanged for any code not listed, for example 2015,
        // 6005 or -995.
        String msg = "";
        // -997至-994：连接错误；1000-1011：App后台返回值
        switch (code) {
            case -997:
                msg = "注册失败/登录失败";
                break;
            case -996:
                msg = "网络连接断开";
                break;
            case -994:
                msg = "网络连接超时";
                break;
            case 1000:
                msg = "手机号验证一致";
                break;
            case 1001:
                msg = "手机号验证不一致";
                break;
            case 1002:
                msg = "未知结果";
                break;
            case 1003:
                msg = "token失效";
                break;
            case 1004:
                msg = "SDK发起认证未开启";
                break;
            case 1005:
                msg = "请检查客户端配置的包名与官网对应 Appkey 应用下配置的包名是否一致";
                break;
            case 1006:
                msg = "同一号码自然日内认证消耗超过限制";
                break;
            case 1007:
                msg = "appKey自然日认证消耗超过限制";
                break;
            case 1008:
                msg = "请到官网检查此应用信息中的 appkey，确认无误";
                break;
            case 1009:
                msg = "请到官网检查此应用的应用详情；更新应用中集成的极光SDK至最新";
                break;
            case 1010:
                msg = "同一号码连续两次提交认证间隔过短";
                break;
            case 1011:
                msg = "应用签名错误，检查签名与Portal设置的是否一致";
                break;
        }
        // 2000-2018：SDK获取Token阶段
        switch (code) {
            case 2000:
                msg = "获取token成功";
                break;
            case 2001:
                msg = "获取token失败";
                break;
            case 2002:
                msg = "SDK初始化失败";
                break;
            case 2003:
                msg = "网络连接不通";
                break;
            case 2004:
                msg = "极光服务注册失败";
                break;
            case 2005:
                msg = "请求超时";
                break;
            case 2006:
                msg = "获取应用配置失败";
                break;
            case 2007:
                msg = "验证遇到代码异常";
                break;
            case 2008:
                msg = "正在获取token中，稍后再试";
                break;
            case 2009:
                msg = "正在认证中，稍后再试";
                break;
            case 2010:
                msg = "未开启读取手机状态权限";
                break;
            case 2011:
                msg = "获取配置时代码异常";
                break;
            case 2012:
                msg = "获取token时代码异常";
                break;
            case 2013:
                msg = "网络发生异常";
                break;
            case 2014:
                msg = "请求token时发生内部错误";
                break;
            case 2016:
                msg = "当前网络环境不支持认证";
                break;
            case 2017:
                msg = "运营商配置错误";
                break;
            case 2018:
                msg = "本地不支持的运营商";
                break;
        }
        // 3000-3004：SDK短信服务
        switch (code) {
            case 3000:
                msg = "获取短信验证码成功";
                break;
            case 3001:
                msg = "没有初始化";
                break;
            case 3002:
                msg = "无效电话号码";
                break;
            case 3003:
                msg = "前后两次请求少于设定时间";
                break;
            case 3004:
                msg = "请求错误,具体查看错误信息msg";
                break;
        }
        // 4001-5000：后台网关错误码
        switch (code) {
            case 4001:
                msg = "参数错误。请检查参数，比如是否手机号格式不对";
                break;
            case 4014:
                msg = "功能被禁用";
                break;
            case 4018:
                msg = "没有足够的余额";
                break;
            case 4031:
                msg = "不是认证SDK用户";
                break;
            case 4032:
                msg = "获取不到用户配置";
                break;
            case 4033:
                msg = "不是一键登录用户";
                break;
            case 5000:
                msg = "服务器未知错误";
                break;
        }
        // 6000-6006：一键登录接口错误码
        switch (code) {
            case 6000:
                msg = "获取loginToken成功";
                break;
            case 6001:
                msg = "获取loginToken失败";
                break;
            case 6002:
                msg = "用户取消获取loginToken";
                break;
            case 6003:
                msg = "未正常添加sdk所需的资源文件";
                break;
            case 6004:
                msg = "正在登录中，稍后再试";
                break;
            case 6006:
                msg = "预取号结果超时，需要重新预取号";
                break;
        }
        // 7000-7002：预取号接口错误码
        switch (code) {
            case 7000:
                msg = "sdk 预取号成功";
                break;
            case 7001:
                msg = "sdk 预取号失败";
                break;
            case 7002:
                msg = "正在预取号中，稍后再试";
                break;
        }
        // 8000-8005：初始化接口错误码
        switch (code) {
            case 8000:
                msg = "初始化成功";
                break;
            case 8004:
                msg = "初始化失败，详见日志";
                break;
            case 8005:
                msg = "初始化超时，稍后再试";
                break;
        }
        // The result is the single message chosen above, or the empty string when no switch
        // matched.
        return msg;
    }
}

/*
 * Stand-in for the JiGuang one-tap sign-in SDK (cn.jiguang.verifysdk.api): a small working
 * replacement written from the app's callers (jpush/JVerificationUtils). There is no operator
 * gateway: the SIM's own line number (TelephonyManager.getLine1Number(), which a test sets through
 * Robolectric's ShadowTelephonyManager.setLine1Number) stands for the number the operator would
 * vouch for. With a number, preLogin answers 7000 and loginAuth 6000 with the number as the token
 * (the backend stand-in's login with loginType 0 takes it as the phone); without one (or without
 * the phone-state permission) checkVerifyEnable is false and both answer 2016. No authorisation
 * page is shown. Answers come on the main thread.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class JVerificationInterface {

    private static final String NOT_SUPPORTED = "当前网络环境不支持认证";

    private static boolean debugMode;
    private static boolean initSuccess;
    private static JVerifyUIConfig uiConfig;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context, int timeout, final RequestCallback<String> callback) {
        initSuccess = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(8000, "init success");
                }
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static boolean checkVerifyEnable(Context context) {
        return !TextUtils.isEmpty(lineNumber(context));
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        final boolean enabled = checkVerifyEnable(context);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (enabled) {
                        listener.onResult(7000, "sdk 预取号成功");
                    } else {
                        listener.onResult(2016, NOT_SUPPORTED);
                    }
                }
            }
        });
    }

    /** Nothing is cached: every loginAuth reads the SIM again. */
    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        final String number = lineNumber(context);
        final String operator = operator(context);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (TextUtils.isEmpty(number)) {
                        listener.onResult(2016, NOT_SUPPORTED, operator);
                    } else {
                        listener.onResult(6000, number, operator);
                    }
                }
            }
        });
    }

    private static String lineNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;// no phone-state permission
        }
    }

    private static String operator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimOperatorName() == null ? "" : tm.getSimOperatorName();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

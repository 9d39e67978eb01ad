/*
 * Stand-in for the JiGuang one-tap sign-in SDK (cn.jiguang.verifysdk.api): a small working
 * replacement written from the app's callers (jpush/JVerificationUtils). Settings of one loginAuth
 * call.
 */
package cn.jiguang.verifysdk.api;

public class LoginSettings {

    boolean autoFinish = true;
    int timeout;
    AuthPageEventListener authPageEventListener;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        this.authPageEventListener = listener;
    }
}

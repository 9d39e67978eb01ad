/*
 * Stand-in for the JiGuang one-tap sign-in SDK (cn.jiguang.verifysdk.api): a small working
 * replacement written from the app's callers (jpush/JVerificationUtils). Events of the
 * authorisation page (the stand-in shows none).
 */
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {

    void onEvent(int cmd, String msg);
}

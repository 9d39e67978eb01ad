/*
 * Stand-in for the JiGuang one-tap sign-in SDK (cn.jiguang.verifysdk.api): a small working
 * replacement written from the app's callers (jpush/JVerificationUtils). Answer of preLogin.
 */
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {

    void onResult(int code, String content);
}

/*
 * Stand-in for the JiGuang one-tap sign-in SDK (cn.jiguang.verifysdk.api): a small working
 * replacement written from the app's callers (jpush/JVerificationUtils). Click on a custom view of
 * the authorisation page.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {

    void onClicked(Context context, View view);
}

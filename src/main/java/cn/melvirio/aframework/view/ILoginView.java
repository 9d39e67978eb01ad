package cn.melvirio.aframework.view;

import android.content.Intent;

/**
 * A screen that can send the user to log in; toLoginSuccess receives the result (the user in the
 * "user" extra).
 */
public interface ILoginView extends IBaseView {

    boolean isLogin();

    void toLoginActivity();

    void toLoginSuccess(Intent data);
}

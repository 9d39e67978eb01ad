/*
 * Adds phone login success, with its UserInfo, to the verify-code callbacks.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.UserInfo;

public interface LoginView extends VerifyCodeView {
    void phoneLoginSuccess(UserInfo userInfo);
}

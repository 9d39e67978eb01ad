/*
 * Adds results for code login, third-party login and phone binding to the login callbacks. The
 * last two both pass loginCode, openId and the returned UserInfo.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.UserInfo;

public interface BindPhoneView extends LoginView {

    /**
     * 验证码登录成功
     */
    void codeLoginSuccess(UserInfo loginData);

    /**
     * 第三方登录成功
     */
    void thirdLoginSuccess(int loginCode, String openId, String nickname,
                           String gender, UserInfo loginData);

    /**
     * 绑定手机号成功
     */
    void bindPhoneSuccess(int loginCode, String openId, UserInfo loginData, String phone);
}

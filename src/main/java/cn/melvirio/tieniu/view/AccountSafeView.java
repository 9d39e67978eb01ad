/*
 * Adds two binding-success callbacks, each with a message, to the inherited UserInfoView
 * callbacks.
 */
package cn.melvirio.tieniu.view;

public interface AccountSafeView extends UserInfoView {

    /**
     * 微信绑定提示
     */
    void bindWxSuccess(String msg);

    /**
     * QQ绑定提示
     */
    void bindQqSuccess(String msg);
}

/*
 * Reports a successful ID card binding with the card number and name.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;

public interface BindIdcardView extends IBaseView {

    /**
     * 绑定身份证成功
     */
    void bindIdcardSuccess(String cardNo, String cardName);
}

/*
 * One callback per account kind, each returning the new account id and its details. The bank card
 * callback also gives the bank name and holder.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;

public interface AddWithdrawalAccountView extends IBaseView {

    /**
     * 添加微信成功
     */
    void addWxAccountSuccess(String wxId, String wxNumber);

    /**
     * 添加支付宝成功
     */
    void addAliAccountSuccess(String aliId, String aliNumber);

    /**
     * 添加银行卡成功
     */
    void addCardAccountSuccess(String cardId, String bankName, String bankCard, String cardholder);
}

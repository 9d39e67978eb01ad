/*
 * Adds a withdrawal-request success signal with no data to the withdrawal account callbacks.
 */
package cn.melvirio.tieniu.view;

public interface AddWithdrawalView extends WithdrawalAccountView {

    /**
     * 申请提现成功
     */
    void addWithdrawalSuccess();
}

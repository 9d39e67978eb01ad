/*
 * Receives the withdrawal accounts as a list, which may hold several entries.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.WithdrawalAccount;

import java.util.List;

public interface WithdrawalAccountView extends IBaseView {
	public void setWithdrawalAccount(List<WithdrawalAccount> withdrawalAccount);
}

/*
 * Receives the selectable recharge amounts first, then the outcome of a recharge with its numeric
 * type and a message.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.RechargeMoneyList;

import java.util.List;

public interface RechargeBalanceView extends IBaseView {
	public void setRechargeMoneyList(List<RechargeMoneyList> rechargeMoneyList);
	public void rechargeBalanceSuccess(int type, String msg);
}

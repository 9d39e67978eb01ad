/*
 * One recharge option: the amount paid, the coins received, and whether it is selected.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class RechargeMoneyList implements Serializable {

	public String id; // 主键id
	public String rechargeMoney; // 充值金额
	public String rechargeCoin; // 兑换金币

	public boolean isSelected; // 是否选中

}

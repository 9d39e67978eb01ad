/*
 * Partner screen callbacks that each deliver one object: overall partner data, income figures and
 * level data, through three separate methods that can be called independently.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserPartnerData;
import cn.melvirio.tieniu.bean.UserPartnerIncome;
import cn.melvirio.tieniu.bean.UserPartnerLevelData;

public interface UserPartnerView extends IBaseView {
	public void setUserPartnerData(UserPartnerData data);
	public void setUserPartnerIncome(UserPartnerIncome income);
	public void setUserPartnerLevelData(UserPartnerLevelData data);
}

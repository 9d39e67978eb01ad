/*
 * Receives year card details, confirms an exchange, and reports a card check with its code and
 * message.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.VipYearCardDetails;

public interface VipYearCardView extends IBaseView {
	public void setVipYearCardDetails(VipYearCardDetails details);
	public void exchangeVipYearCardSuccess();
	public void checkVipYearCardSuccess(String code, String msg);
}

/*
 * Receives VIP price options and an open-success signal, plus inherited user info.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.OpenVipPrice;

import java.util.List;

public interface OpenVipView extends UserInfoView {
	public void setOpenVipPrice(List<OpenVipPrice> openVipPrice);
	public void openVipSuccess();
}

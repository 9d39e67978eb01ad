/*
 * Receives the banner list shown on the VIP privilege screen.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.BannerList;

import java.util.List;

public interface VipPrivilegeView extends IBaseView {
	public void setBannerList(List<BannerList> bannerList);
}

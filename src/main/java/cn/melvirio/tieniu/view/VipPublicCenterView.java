/*
 * VIP center callbacks that deliver VIP banners, VIP courses and a general banner list, alongside
 * inherited user info.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.VipBannerList;
import cn.melvirio.tieniu.bean.VipCourseList;

import java.util.List;

public interface VipPublicCenterView extends UserInfoView {
	public void setVipBannerList(List<VipBannerList> vipBannerList);
	public void setVipCourseList(List<VipCourseList> vipCourseList);
	public void setBannerList(List<BannerList> bannerList);
}

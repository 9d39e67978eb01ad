/*
 * Pull-to-refresh callbacks for the integral shop: banners, a VIP year card background image given
 * as a URL string, and the courses that can be exchanged.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.IntegralCourseList;

import java.util.List;

public interface IntegralShopView extends IPullToRefreshView {

    /**
     * 获取banner图
     */
    void setBannerList(List<BannerList> bannerLists);

    /**
     * 获取vip年卡背景图
     */
    void setVipYearCardImg(String url);

    /**
     * 获取积分兑换课程商品
     */
    void setCourseList(List<IntegralCourseList> courseLists);
}

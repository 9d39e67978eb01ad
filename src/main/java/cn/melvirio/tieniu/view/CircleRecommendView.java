/*
 * Adds four list setters, for banners, circle categories, excellent circles and hot circles, to
 * the dynamic list callbacks.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.CircleCategoryList;
import cn.melvirio.tieniu.bean.CircleList;

import java.util.List;

/**
 * Excellent and hot circles share the CircleList type but arrive through separate setters.
 */
public interface CircleRecommendView extends CircleDynamicListView {

    /**
     * 设置广告列表
     */
    void setBannerList(List<BannerList> bannerLists);

    /**
     * 设置圈子分类列表
     */
    void setCircleCategoryList(List<CircleCategoryList> categoryLists);

    /**
     * 设置精华圈子列表
     */
    void setExcellentCircleList(List<CircleList> circleLists);

    /**
     * 设置热门圈子列表
     */
    void setHotCircleList(List<CircleList> circleLists);
}

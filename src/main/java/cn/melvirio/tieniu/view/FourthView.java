/*
 * Feeds banners, a goods list, the cart count and categories through setGoodsCategory1, which sits
 * beside the inherited setGoodsCategory.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.GoodsCategory;
import cn.melvirio.tieniu.bean.GoodsList;

import java.util.List;

/**
 *
 *
 * 类描述：第四个模块
 */



public interface FourthView extends GoodsCategoryView {
    void setBannerList(List<BannerList> bannerLists);
    void setGoodsCategory1(List<GoodsCategory> categoryLists);
    void setGoodsList(List<GoodsList> goodsLists);
    void setCartCount(int count);
}

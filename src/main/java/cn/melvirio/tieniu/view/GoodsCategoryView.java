/*
 * A single setter that delivers a list of goods categories, and FourthView builds on it.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.GoodsCategory;

import java.util.List;

public interface GoodsCategoryView extends IBaseView {
    void setGoodsCategory(List<GoodsCategory> categoryLists);
}

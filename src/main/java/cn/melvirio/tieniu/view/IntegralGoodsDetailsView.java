/*
 * Delivers an integral goods item's details and its spec options, then reports a successful
 * exchange with the order id and a GoodsSpecList.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.GoodsSpecList;
import cn.melvirio.tieniu.bean.IntegralGoodsDetails;

import java.util.List;

public interface IntegralGoodsDetailsView extends IBaseView {

    /**
     * 获取积分商品详情
     */
    void setIntegralGoodsDetails(IntegralGoodsDetails details);

    /**
     * 获取积分商品规格
     */
    void setGoodsSpecList(List<GoodsSpecList> specLists);

    /**
     * 兑换成功
     */
    void exchangeIntegralGoodsSuccess(String orderId, GoodsSpecList spec);
}

/*
 * Adds exchange success, returning AddOrderData, and payment success, returning the order id, to
 * the default-address callbacks.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.AddOrderData;

public interface ExchangeIntegralGoodsView extends DefaultAddressView {

    /**
     * 兑换积分商品成功
     */
    void exchangeIntegralGoodsSuccess(AddOrderData orderData);

    /**
     * 支付积分商品成功
     */
    void payIntegralGoodsSuccess(String orderId);
}

/*
 * Adds freight, created-order and payment-success callbacks to the default-address ones. Payment
 * success carries the method code, order id and message.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.AddOrderData;

public interface AddGoodsOrderView extends DefaultAddressView{

    /**
     * 获取订单运费
     */
    void setOrderFreight(double freight);

    /**
     * 添加订单成功
     */
    void addGoodsOrderSuccess(int forms, AddOrderData message);

    /**
     * 支付订单成功
     */
    void payGoodsOrderSuccess(int payMothod, String orderId, String msg);
}

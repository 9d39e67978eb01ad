/*
 * Carries an order id and the payment parameters returned for it.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class OrderData implements Serializable {

	public String orderId;// 订单id
	public String orderInfo; // 支付订单参数信息

}

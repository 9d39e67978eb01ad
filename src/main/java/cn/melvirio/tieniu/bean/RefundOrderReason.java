/*
 * Wraps a single refund reason string for an order.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class RefundOrderReason implements Serializable {

	public String refundReason;

}

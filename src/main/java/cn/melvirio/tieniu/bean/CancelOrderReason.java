/*
 * Holds a single selectable reason text for cancelling or refunding an order.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class CancelOrderReason implements Serializable {

    /**
     * 退款原因
     */
    public String refundReason;

}

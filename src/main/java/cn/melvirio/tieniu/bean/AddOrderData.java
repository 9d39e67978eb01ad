/*
 * Holds the server's reply after an order is placed: the order id, the payment deadline, the
 * amount to pay, and the user's remaining balance and points.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * Prices, balances and the points and balance switches arrive as strings, so callers must parse
 * them; only lastPayDate is numeric, a long.
 */
public class AddOrderData implements Serializable {

    /**
     * 订单ID
     */
    public String orderId;
    /**
     * 订单支付截止时间
     */
    public long lastPayDate;
    /**
     * 实付金额
     */
    public String realPrice;
    /**
     * 余额剩余
     */
    public String userCoin;
    /**
     * 积分余额
     */
    public String userPoint;
    /**
     * 是否使用积分
     */
    public String goodsPoint;
    /**
     * 是否使用余额，1：使用，0：不使用
     */
    public String coin;

}

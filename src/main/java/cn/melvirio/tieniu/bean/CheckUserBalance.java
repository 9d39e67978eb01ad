/*
 * Carries the user's current balance as a number and their points as a string.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class CheckUserBalance implements Serializable {

    /**
     * 当前余额
     */
    public double userCoin;
    /**
     * 积分余额
     */
    public String userPoint;

}

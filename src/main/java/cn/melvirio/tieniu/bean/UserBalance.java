/*
 * Serializable holder for a single balance amount stored as a double.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 用户余额
 */
public class UserBalance implements Serializable {

    public double totalTxUserMoney;// "1201.11"余额
}

package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 我的合伙人收益
 */
public class UserPartnerIncome implements Serializable {

    public double totalIncomeMoney;// "36.27",  累计总收益
    public int totalOrderCount;// "69",  累计订单数量
    public int totalOrderUserCount;// "42个用户 ",  累计下单用户数量
    public int totalInviteUserCount;// "20个用户 ",  累计邀请用户
    public double totalInviteMoney;// "30",  邀请总收益
    public double totalOrderIncomeMoney;// "6.28",  推广订单
    public double totalDaijsMoney;// "6.28",  待结算收益

}

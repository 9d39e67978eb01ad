package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 用户合伙人数据
 */
public class UserPartnerData implements Serializable {

    public double todayIncomeMoney;// 116,今天收益
    public int todayOrderCount;// 5个,今天订单数量
    public int todayOrderUserCount;// 4个,今天下单用户数量
    public double totalIncomeMoney;// 1004, 总收益
    public double totalTxUserMoney;// 506,可提余额
    public double totalDaijsMoney;// 504,待结算收益
    public int totalOrderCount;// 29个,累计订单数量
    public int totalOrderUserCount;// 28个,累计下单用户数量
    public int totalInviteUserCount;// "11个用户 ",累计邀请用户
    public String name; // --- 合伙人信息 --- 用户名称
    public String photo; // --- 合伙人信息 --- 用户头像
    public String sex; // --- 合伙人信息 --- 用户性别
    public String vipFlag; // --- 合伙人信息 --- 1是VIP用户 否则 普通用户
    public String partnerLevelName; // --- 合伙人信息 --- 1.二级合伙人 2.一级合伙人
}

/*
 * Serializable partner level with its name and required amount as text.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 用户合伙人等级
 */
public class UserPartnerLevel implements Serializable {

    public String levelName;// "二级合伙人",等级名称
    public String levelMoney;// 1000,等级金额

}

/*
 * Holds one VIP year card record as public fields; getCardPoint reads the gifted point text as a
 * whole number.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * VIP年卡详情
 */
public class VipYearCardDetails implements Serializable {

    public String id;// 年卡ID
    public String cardName;// 年卡名称
    public String cardInfo;// VIP年卡详情
    public String cardImg1;// VIP年卡首页展示图
    public String cardImg2;// VIP年卡详情展示图
    public int cardYxts;// VIP年卡权限有效天数
    public String cardPrice;// VIP年卡售价
    public String cardPoint;// 赠送天贝数
    public String cardOpenFlag;// 开通标识
    public String shareUrl;// 分享地址

    /**
     * Integer.parseInt accepts only whole numbers, so null, "" or "1.5" throw and the method
     * returns 0.
     */
    public int getCardPoint() {
        int cardPoint = 0;
        try {
            cardPoint = Integer.parseInt(this.cardPoint);
        } catch (Exception e) {
        }
        return cardPoint;
    }
}

/*
 * Serializable banner entry holding image, icon and name strings.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 会员轮播列表
 */
public class VipBannerList implements Serializable {

    public String vipImg; // --- 图片
    public String vipIcon; // --- 图标
    public String vipName; // --- 会员名称
}

/*
 * Holds a course group's detail: advisor profile, cover, titles, intros, tags, buyer avatars,
 * purchase notes, pricing, VIP data, buy state and share link. Unlike the other course types,
 * price, vipDiscount and courseOriginalPrice arrive as doubles and need no parsing. Flags such as
 * collectFlag, buyFlag and userVipFlag remain strings.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class CourseGroupInfo implements Serializable {

    /**
     * id
     */
    public String id;
    /**
     * 顾问id
     */
    public String userId;
    /**
     * 顾问用户名
     */
    public String userName;
    /**
     * 顾问头像
     */
    public String userHeadImg;
    /**
     * 收藏(课程列表)
     */
    public String collectFlag;
    /**
     * 购买数量
     */
    public int buyCount;
    /**
     * 介绍主题图
     */
    public String imageCover;
    /**
     * 标题
     */
    public String title;
    /**
     * 作者简介
     */
    public String userIntro;
    /**
     * 课程简介
     */
    public String courseIntro;
    /**
     * 组课名称
     */
    public String groupName;
    /**
     * 原价
     */
    public double price;
    /**
     * 组课副标题
     */
    public String subTitle;
    /**
     * 标签
     */
    public List<String> tagList;
    /**
     * 头像集合
     */
    public List<String> headImgList;
    /**
     * 购买须知
     */
    public String buyIntro;
    /**
     * vip折扣
     */
    public double vipDiscount;
    /**
     * 组课价格
     */
    public double courseOriginalPrice;
    /**
     * 是否vip专享0:普通课程
     */
    public String courseVipFree;
    /**
     * 是否购买
     */
    public String buyFlag;
    /**
     * 用户课程类型
     */
    public int vipType;
    /**
     * 用户签名
     */
    public String userAutograph;
    /**
     * 性别
     */
    public String userSex;
    /**
     * 是否是vip
     */
    public String userVipFlag;
    /**
     * 分享链接
     */
    public String shareUrl;

}

package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 02课程购买详情
 */
public class UserBuyCourseDetails implements Serializable {

    public String id;// "680199a9-fab5-4893-9a06-24521a9beb88", 购买课程id
    public String courseId;// "32313789-68ef-4c88-s32g-fb051f139c9s", 课程id
    public String courseTitle;// "课程标题", 课程标题
    public String courseSubTitle;// "课程标题", 课程副标题
    public List<GoodsTagList> courseTagList;// 课程标签列表
    public String courseImg1;// 介绍图1
    public String courseImg2;// 图片2
    public String courseType;// "1"课程类型 0课程 1课程
    public int courseChapterCount;// 10, 课程节数
    public String courseFlag;// "1", 是否标记
    public String courseVipFree;// "1",  1会员免费，2 非会员可见
    public String orderType;// "1"订单类型 1课程 2书籍
    public String orderNo;// "2018", 订单号
    public String orderCoin;// "2018", 订单金额
    public String payType;/* "1", 支付方式 1微信 2支付宝 3余额 4银行卡*/
    public String payDate;// "2018-01-01 12:22:00", 订单支付
    public String createDate;// "2018-01-01 12:22:00", 加入时间
    public String finnishDate;// "2018-01-01 12:22:00", 学习完成时间


    public List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        for (GoodsTagList tag : courseTagList) {
            tags.add(tag.tagName);
        }
        return tags;
    }

    public String getPayType() {
        return payType;
    }

    public String getCourseChapterCount() {
        return TextUtils.equals(courseType, "0") ? courseChapterCount + "节课" : "微课";
    }
}

package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户购买课程列表
 */
public class UserBuyCourseList implements Serializable {

    public String id;// "680199a9-fab5-4893-9a06-24521a9beb88", 购买课程id
    public String courseId;// "32313789-68ef-4c88-s32g-fb051f139c9s", 课程id
    public String courseTitle;// "课程标题", 课程标题
    public String courseSubTitle;// "课程标题", 课程副标题
    public List<GoodsTagList> courseTagList;// 课程标签列表
    public String courseImg1;// 介绍图1
    public String courseImg2;// 图片2
    public String courseVipFree;// "1",  1会员免费，2 非会员可见
    public String orderType;// "1"订单类型 1课程 2书籍
    public String orderCoin;// "2018", 订单金额
    public String createDate;// "2018-01-01 12:22:00", 加入时间


    public List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        for (GoodsTagList tag : courseTagList) {
            tags.add(tag.tagName);
        }
        return tags;
    }
}

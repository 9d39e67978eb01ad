/*
 * Holds a course detail page's data: titles, descriptions, media, images, prices and tags. It also
 * carries chapter and engagement counts, VIP and purchase flags, favorite state, share link,
 * linked circle, current chapter, learners and author. Prices arrive as strings and are parsed by
 * the two getters, which share one rule: null or non-numeric text becomes 0.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class CourseDetailBean implements Serializable {

    /**
     * 课程id
     */
    public String id;
    /**
     * 课程标题
     */
    public String courseTitle;
    /**
     * 课程副标签
     */
    public String courseSubTitle;
    /**
     * 简介
     */
    public String courseInfo;
    /**
     * 章节文件
     */
    public String courseStream;
    /**
     * 视频图
     */
    public String courseStreamImg;
    /**
     * 课程详细描述
     */
    public String courseDesc;
    /**
     * 课程图片1
     */
    public String courseImg1;
    /**
     * 课程图片2
     */
    public String courseImg2;
    /**
     * 课程图片3
     */
    public String courseImg3;
    /**
     * 原价格
     */
    public String courseOriginalPrice;
    /**
     * 实付价格
     */
    public String coursePrice;
    /**
     * 美豆抵金额
     */
    public String coursePoint;
    /**
     * 课程标签
     */
    public List<GoodsTagList> courseTagList;
    /**
     * 课程时长
     */
    public String courseStreamLen;
    /**
     * 课程章节总时长
     */
    public String courseChapterLen;
    /**
     * 课程章节总数量
     */
    public int courseChapterCount;
    /**
     * 学习数量
     */
    public int studyCount;
    /**
     * 点赞数量
     */
    public int courseThumbCount;
    /**
     * 分享数量
     */
    public int courseShareCount;
    /**
     * 收藏数量
     */
    public int courseShoucangCount;
    /**
     * 观看数量
     */
    public int courseScanCount;
    /**
     * 课程类型
     */
    public int courseType;
    /**
     * 是否VIP专享，1：是VIP专享；0：不是VIP专享，不是VIP也可以观看
     */
    public int courseVipFree;
    /**
     * 购买标识，拼团课程参照此标识
     */
    public String buyFlag;
    /**
     * 是否收藏,true已收藏
     */
    public boolean collectFlag;
    /**
     * 收藏id
     */
    public String collectId;
    /**
     * 分享链接
     */
    public String shareUrl;
    /**
     * 进入的圈子号
     */
    public String quanziId;
    /**
     * 课程当前章节
     */
    public int courseChapterNow;
    /**
     * 学员列表
     */
    public List<DroidCardList> studyUserList;
    /**
     * 作者名称
     */
    public String courseAuthor;

    /**
     * Parses courseOriginalPrice; "99" gives 99.0, while null or non-numeric text gives 0.
     */
    public double getCourseOriginalPrice() {
        double price = 0;
        try {
            price = Double.parseDouble(courseOriginalPrice);
        } catch (Exception e) {
        }
        return price;
    }

    /**
     * Parses coursePrice the same way, so a real price of 0 cannot be told apart from a missing or
     * unreadable one.
     */
    public double getCoursePrice() {
        double price = 0;
        try {
            price = Double.parseDouble(coursePrice);
        } catch (Exception e) {
        }
        return price;
    }
}

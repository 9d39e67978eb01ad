/*
 * Holds one VIP course record with its price kept as text; getCoursePrice turns that text into a
 * number, and getCount uses the number to pick which counter a listing shows.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * VIP课程详情
 */
public class VipCourseList implements Serializable {

    public String id;// 课程ID
    public String courseTitle;// 课程标题
    public String courseSubTitle;// 课程副标题
    public String courseImg1;// 课程背景图
    public String courseImg2;// 课程封面图
    public String courseType;// 课程类型
    public String courseImgTxt;// 课程详情
    public int studyCount;// 学习人数
    public int courseCount;// 课程数
    public int courseScanCount;// 课程浏览数
    public String courseChapterCount;// 章节
    public String coursePrice;// 课程价格
    public String courseVipFree;// VIP是否免费

    /**
     * Null, empty or non-numeric text throws inside the try, so the method returns 0.
     */
    public double getCoursePrice() {
        double coursePrice = 0;
        try {
            coursePrice = Double.parseDouble(this.coursePrice);
        } catch (Exception e) {
        }
        return coursePrice;
    }

    /**
     * A price of 0 picks courseScanCount and any other price picks studyCount: "0.00" gives the
     * scan count, and "9.9" gives the study count.
     */
    public int getCount() {
        return getCoursePrice() == 0 ? courseScanCount : studyCount;
    }
}

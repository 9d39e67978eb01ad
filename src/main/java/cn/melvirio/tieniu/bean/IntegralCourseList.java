/*
 * Points-area course record that can be recast into goods-style fields. setChangeParams copies
 * title, image and points into goodsName, goodsMainImg and goodsPrice and builds the goodsType
 * text. Its learner count can come from getCount, which decides by the parsed coursePrice. The
 * course fields must therefore be filled before the conversion is called.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 积分页-积分专区搜索结果
 */

public class IntegralCourseList implements Serializable {

    public String id;
    public String updateDate;
    /**
     * 课程标题
     */
    public String goodsName;
    /**
     * 课程类型
     */
    public String goodsType;
    public String courseScope;
    public String coursePoint;
    /**
     * 状态
     */
    public int state;
    public String date;

    public String timeLong;

    /**
     * 课程标题
     */
    public String courseTitle;
    public String courseVipFree;
    /**
     * 图片
     */
    public String courseImg1;
    /**
     * 课程价格
     */
    public String coursePrice;
    /**
     * 课程标签。输出的时候 0代表3，1代表2，其余代表1。
     */
    public int courseFlag;
    /**
     * 课程类型
     */
    public int courseType;
    /**
     * 内容
     */
    public String courseImgTxt;
    public int courseChapterCount;
    /**
     * 浏览量
     */
    public int courseScanCount;
    /**
     * 付费量
     */
    public int studyCount;


    // 类型转换时使用
    public String goodsMainImg;
    public String goodsPrice;

    /**
     * Overwrites any goodsName, goodsType and goodsPrice already set. With isIntegral true it
     * always shows studyCount; otherwise getCount picks the number. Example: type 0, 8 chapters,
     * price "0", 40 scans and 3 studies give "8节课 | 40人学习" when false and "8节课 | 3人学习" when true.
     * A chapter count of 0 is printed as 0.
     */
    public void setChangeParams(boolean isIntegral) {
        this.goodsName = this.courseTitle;
        this.goodsMainImg = this.courseImg1;
        if (isIntegral) {
            this.goodsType = this.courseType == 1 ? ("微课 | " + this.studyCount + "人学习") : (this.courseChapterCount + "节课 | " + this.studyCount + "人学习");
        } else {
            this.goodsType = this.courseType == 1 ? ("微课 | " + getCount() + "人学习") : (this.courseChapterCount + "节课 | " + getCount() + "人学习");
        }
        this.goodsPrice = this.coursePoint;
    }

    /**
     * A null or unparsable coursePrice yields 0, which makes getCount treat the course as free.
     */
    public double getCoursePrice() {
        double price = 0;
        try {
            price = Double.parseDouble(this.coursePrice);
        } catch (Exception e) {
        }
        return price;
    }

    public int getCount() {
        int count = 0;
        // 免费课程取浏览量，否则取付费量
        count = this.getCoursePrice() == 0 ? this.courseScanCount : this.studyCount;
        return count;
    }

    /**
     * Same mapping as the other flag getters: 0 gives 3, 1 gives 2, and every other value gives 1.
     */
    public int getCourseFlag() {
        int logo = 1;
        if (this.courseFlag == 0) {
            logo = 3;
        } else if (this.courseFlag == 1) {
            logo = 2;
        } else if (this.courseFlag == 2) {
            logo = 1;
        }
        return logo;
    }
}

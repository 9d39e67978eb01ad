/*
 * Course item offered for points. Its fields are kept as sent, with one method that turns the
 * numeric courseFlag into a display level.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 课程商品
 */

public class ExchangeCourseList implements Serializable {
    /**
     * 主键
     */
    public String id;
    /**
     * 课程名称
     */
    public String courseTitle;
    /**
     * 课程副标题（老师）
     */
    public String courseSubTitle;
    /**
     * 课程积分，实际价格
     */
    public int goodsPrice;
    /**
     * 缩略图
     */
    public String courseImg1;
    /**
     * 详情图预留
     */
    public String courseImg2;
    /**
     * 课程价格
     */
    public String coursePrice;
    public String courseId;
    /**
     * 课程标签。输出的时候 0代表3，1代表2，其余代表1。
     */
    public int courseFlag;
    /**
     * 课程类型
     */
    public int courseType;
    /**
     * 创建时间
     */
    public String createDate;

    /**
     * Examples: courseFlag 0 gives 3 and 1 gives 2. Both 2 and any other value such as 7 give 1,
     * because logo starts at 1.
     */
    public int getCourseFlag() {
        int logo = 1;
        if (courseFlag == 0) {
            logo = 3;
        } else if (courseFlag == 1) {
            logo = 2;
        } else if (courseFlag == 2) {
            logo = 1;
        }
        return logo;
    }
}

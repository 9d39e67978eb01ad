/*
 * Points search result that mixes course and goods fields, with one method that maps courseFlag to
 * a display level.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 积分页搜索结果
 */

public class IntegralCourseGoodsList implements Serializable {

    /**
     * 主键
     */
    public String id;
    public String goodsImg1;
    public String goodsName;
    /**
     * Points values are kept as strings, for goods here and for courses in coursePoint.
     */
    public String goodsPoint;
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
     * 积分
     */
    public String coursePoint;
    /**
     * 课程标签。输出的时候 0代表3，1代表2，其余代表1。
     */
    public int courseFlag;
    /**
     * 课程类型
     */
    public int courseType;
    public int courseChapterCount;

    public int studyCount;

    /**
     * Example: 0 gives 3 and 1 gives 2. Both 2 and any other value such as -1 give 1, since logo
     * starts at 1.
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

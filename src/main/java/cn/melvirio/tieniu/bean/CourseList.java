/*
 * Holds one course entry and builds its display text. The parsed price decides which counter
 * counts as learners, and courseType picks the label format. The counters and courseType must be
 * set before getCourseCount is called.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class CourseList implements Serializable{
    public String CourseAuthor;
    public String coursePrice;
    public String courseVipFree;
    public String courseStreamLen;
    public String courseChapterLen;
    public int courseChapterCount;
    public int courseScanCount;
    public int studyCount;

    /**
     * Parses coursePrice. A null or unparsable string falls back to 0, so the course counts as
     * free.
     */
    public double getCoursePrice() {
        double price = 0;
        try {
            price = Double.parseDouble(coursePrice);
        } catch (Exception e) {
        }
        return price;
    }

    /**
     * A free course (price 0) reports courseScanCount and a paid one reports studyCount.
     */
    public int getCount() {
        return getCoursePrice() == 0 ? courseScanCount : studyCount;
    }

    public String getCourseCount() {
        // Example: type 0, 0 chapters, price "0" and 12 scans give "1节课 | 12人学习". Any nonzero type
        // gives the 微课 form.
        return courseType == 0 ? (courseChapterCount == 0 ? "1" : courseChapterCount) + "节课 | " + getCount() + "人学习" : "微课 | " + getCount() + "人学习";
    }

    /**
     * 课程标题
     */
    public String courseTitle;
    public String id;
    /**
     * 课程图片
     */
    public String courseImg1;
    /**
     * 课程类型 ，0为系列课程 1为微课程
     */
    public int courseType;
    /**
     * 课程图文描述
     */
    public String courseImgTxt;
    /**
     * 课程标签
     */
    public int courseFlag;
}

/*
 * Describes one entry in a course catalog, with its media, price, update time and free or
 * purchased flags. The helpers turn the text price into a number and build a short length label
 * that depends on the media type.
 */
package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CourseCatalog implements Serializable {

    /**
     * 课程id
     */
    public String id;
    /**
     * 课程id
     */
    public String courseId;
    /**
     * 课程名称
     */
    public String courseName;
    /**
     * 课程标题
     */
    public String courseTitle;
    /**
     * 课程副标题
     */
    public String courseSubTitle;
    /**
     * 课程简介
     */
    public String courseInfo;
    /**
     * 视频封面
     */
    public String courseStreamImg;
    /**
     * 视频类型：0：视频课程；1：音频课程；2：文本课程；
     */
    public int courseFlag;
    /**
     * 视频内容
     */
    public String courseStream;
    /**
     * 原价
     */
    public String courseOriginalPrice;
    /**
     * 视频时长
     */
    public String courseStreamLen;
    /**
     * 更新时间
     */
    public String updateDate;
    /**
     * 是否免费查看：0：需要观看；1：免费；
     */
    public String viewFlag;
    /**
     * 是否已购买，1：已购买；0：未购买。
     */
    public String buyFlag;
    /**
     * 是否直接跳转到详情，1：是；0：不是。
     */
    public boolean canGoDetails;

    /**
     * Parses courseOriginalPrice and returns 0 when it is null or not numeric.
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
     * Chooses the label by courseFlag. A value of 0 prefixes courseStreamLen with a video label,
     * and 1 prefixes it with an audio label. A value of 2 shows courseSubTitle as an article word
     * count, or 0 when it is empty; for example, subtitle "1200" gives the article label, then
     * 1200, then the word suffix. Any other flag returns an empty string.
     */
    public String getCourseLength() {
        String courseLength = "";
        switch (courseFlag) {
            case 0:// 视频
                courseLength = "视频 · " + courseStreamLen;
                break;
            case 1:// 音频
                courseLength = "音频 · " + courseStreamLen;
                break;
            case 2:// 文本
                if (TextUtils.isEmpty(courseSubTitle)) {
                    courseLength = "文章 · 0字";
                } else {
                    courseLength = "文章 · " + courseSubTitle + "字";
                }
                break;
        }
        return courseLength;
    }
}

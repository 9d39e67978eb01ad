/*
 * Describes one course card in a list: image, titles, type and flag, tags, stream length, chapter
 * count, total chapter length and price. Every value except courseChapterCount and the tag list is
 * a string, so the price and lengths must be parsed by the caller.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class BoyCourseOrGirlCourseList implements Serializable {

    /**
     * 课程id
     */
    public String id;
    /**
     * 课程图片
     */
    public String courseImg2;
    /**
     * 课程标题
     */
    public String courseTitle;
    /**
     * 课程副标题
     */
    public String courseSubTitle;
    /**
     * 类型
     */
    public String courseType;
    /**
     * 标签
     */
    public String courseFlag;
    /**
     * 课程标签
     */
    public List<GoodsTagList> tienCourseTagList;
    /**
     * 课程片长信息
     */
    public String courseStreamLen;
    /**
     * 课程章节数量
     */
    public int courseChapterCount;
    /**
     * 课程章节时长总量
     */
    public String courseChapterLen;
    /**
     * 价格
     */
    public String coursePrice;

}

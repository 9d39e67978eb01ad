/*
 * Groups one course module: category and course ids, title, subtitle, type, image, a link
 * described by linkType, linkTo and linkName, and the StudyList items under it. courseType is a
 * string here, so it must be compared against text values.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class CourseClassise implements Serializable {

    /**
     * 课程类别id
     */
    public String courseClassId;
    /**
     * 课程id
     */
    public String courseId;
    /**
     * 课程类别标题
     */
    public String moduleTitle;
    /**
     * 课程类别副标题
     */
    public String moduleSubTitle;
    /**
     * 课程类型：1：男学课程；2：女学课程
     */
    public String courseType;
    /**
     * 课程类别图片
     */
    public String moduleImg;
    /**
     * 跳转连接类型（1：文章列表：linkTo传文章列表id；2：课程列表：linkTo传课程列表id；3：圈子首页：linkTo传圈子id；4：自定义链接：linkTo传链接全址(如果跳转自己app，需要加addlangKeyVer头信息)）
     */
    public int linkType;
    /**
     * 跳转链接地址
     */
    public String linkTo;
    /**
     * 跳转链接说明
     */
    public String linkName;
    /**
     * 课程类别列表
     */
    public List<StudyList> tienCourseList;

}

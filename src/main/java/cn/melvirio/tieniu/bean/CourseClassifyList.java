/*
 * Describes a course category entry: its names, footer text, icon and index flag, plus a link
 * whose target depends on linkType.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class CourseClassifyList implements Serializable {

    /**
     * 课程分类id
     */
    public String id;
    /**
     * 课程分类名称
     */
    public String classSubName;
    /**
     * 课程分类名称
     */
    public String className;
    /**
     * 课程底部标识
     */
    public String classSubInfo;
    /**
     * 课程分类图标
     */
    public String classImg;
    /**
     * 课程分类信息标识
     */
    public String classIndexFlag;
    /**
     * 课程跳转连接类型（1：文章列表：linkTo传文章列表id；2：课程列表：linkTo传课程列表id；3：圈子首页：linkTo传圈子id；4：自定义链接：linkTo传链接全址(如果跳转自己app，需要加addlangKeyVer头信息)）
     */
    public int linkType;
    /**
     * 课程跳转连接地址
     */
    public String linkTo;
    /**
     * 课程跳转链接说明
     */
    public String linkName;

    public CourseClassifyList() {
    }

    /**
     * Stores the className argument in classSubName and leaves the className field null, so
     * reading className on an instance built this way gives null.
     */
    public CourseClassifyList(String ID, String className) {
        this.id = ID;
        this.classSubName = className;
    }

}

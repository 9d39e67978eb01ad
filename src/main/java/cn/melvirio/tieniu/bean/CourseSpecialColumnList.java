/*
 * Plain serializable record of one chapter in a course column, with chapter number, stream data
 * and dates held as public fields and no behaviour.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class CourseSpecialColumnList implements Serializable{
    public String id;
    public int courseFlag;
    public String courseName;
    public String courseSubTitle;
    public String courseTitle;
    public String courseInfo;
    public int courseChapterNo;
    public String updateDate;
    public String courseStreamLen;
    public String courseId;
    public String courseStream;
    public String courseStreamImg;
}

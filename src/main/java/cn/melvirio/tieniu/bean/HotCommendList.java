/*
 * Recommended course with author, titles, images, text and a numeric type as public fields.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class HotCommendList implements Serializable {
    public String courseVipFree;
    public String courseAuthor;
    public String courseTitle;
    public String courseSubTitle;
    public String id;
    public String courseImg1;
    public String courseImg2;
    public String courseImgTxt;
    public int courseType;
}

/*
 * Record of a mention in a circle post, with circle, sender and post fields all as strings.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class MentionMessageList implements Serializable {
    public String id;
    public String circleName;
    public String circleImage;
    public String content;
    public String avatar;
    public String name;
    public String add_time;
    public String sex;
    public String quanziPostMsgId;
    public String circleId;
    public String vipFlag;
    public String circleAuthor;
    public String circleContent;
}

/*
 * Holds one reply shown under an article comment: the replier's membership flag, id, name, avatar
 * and reply text.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class ArticleReplyList implements Serializable {

    /**
     * 用户会员标识，1：是会员；0：不是会员
     */
    public String vipFlag;
    /**
     * 用户id
     */
    public String id;
    /**
     * 用户姓名
     */
    public String name;
    /**
     * 头像
     */
    public String photo;
    /**
     * 评论内容
     */
    public String userMsg;

}

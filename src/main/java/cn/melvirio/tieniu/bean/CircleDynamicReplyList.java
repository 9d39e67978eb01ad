/*
 * Holds one reply under a post comment: its id, its text, the replier's name and the name being
 * replied to.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class CircleDynamicReplyList implements Serializable {

    /**
     * 评论id
     */
    public String id;
    /**
     * 回复信息
     */
    public String replyInfo;
    /**
     * 评论用户名称
     */
    public String userName;
    /**
     * 子评论用户名称
     */
    public String replyToName;

    public CircleDynamicReplyList() {
    }

    /**
     * Fills all four fields at once; the no-argument constructor leaves them null.
     */
    public CircleDynamicReplyList(String ID, String replyInfo, String userName, String replyToName) {
        this.id = ID;
        this.replyInfo = replyInfo;
        this.userName = userName;
        this.replyToName = replyToName;
    }

}

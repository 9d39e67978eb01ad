/*
 * Carries one reply between two users. The sender is held under both the from* and the user* field
 * names.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class CourseReplyList implements Serializable {
    public String id;
    public String fromId;
    public String fromImg;
    public String fromName;
    public String fromContent;
    public String toId;
    public String toImg;
    public String toName;
    public String toContent;
    public String createDate;

    public String userId;
    public String userName;
    public String userMsg;
    public String courseUserMsgId;

    /**
     * Leaves every field null for the caller to fill.
     */
    public CourseReplyList() {
    }

    /**
     * Also copies fromId, fromName and fromContent into userId, userName and userMsg, so code
     * reading either set of fields sees the same sender. courseUserMsgId is left null.
     */
    public CourseReplyList(String id, String fromId, String fromImg, String fromName, String fromContent, String toId, String toImg, String toName, String toContent, String createDate) {
        this.id = id;
        this.fromId = fromId;
        this.userId = fromId;
        this.fromImg = fromImg;
        this.fromName = fromName;
        this.userName = fromName;
        this.fromContent = fromContent;
        this.userMsg = fromContent;
        this.toId = toId;
        this.toImg = toImg;
        this.toName = toName;
        this.toContent = toContent;
        this.createDate = createDate;
    }
}

/*
 * Holds one course comment with author data, thumb and reply counts, a thumbFlag and its nested
 * replies. It has no logic of its own.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class CourseTalkList implements Serializable {
    public String id;
    public String photo;
    public String sex;
    public String vipFlag;
    public String courseId;
    public String courseTitle;
    public String userId;
    public String userName;
    public String userMsg;
    public String topFlag;
    public int userMsgThumbCount;
    public int userMsgReplyCount;
    public boolean thumbFlag;
    public String createDate;
    /**
     * Replies to this comment, each a CourseReplyList.
     */
    public List<CourseReplyList> leaveMsgReplyList;

    public String thumbId;
}
